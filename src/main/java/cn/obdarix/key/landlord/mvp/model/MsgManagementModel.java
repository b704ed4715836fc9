package cn.obdarix.key.landlord.mvp.model;

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel;

/**
 * No members of its own; the parent's httpObserve overloads apply.
 */
public class MsgManagementModel extends BaseHttpModel {
}
