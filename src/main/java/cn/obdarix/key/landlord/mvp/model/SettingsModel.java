/*
 * Subclass of BaseHttpModel with no members; it only inherits the httpObserve overloads.
 */
package cn.obdarix.key.landlord.mvp.model;

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel;

public class SettingsModel extends BaseHttpModel {

}
