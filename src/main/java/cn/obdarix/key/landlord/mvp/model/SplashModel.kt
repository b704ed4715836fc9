/*
 * Adds nothing to BaseHttpModel and only inherits its request helpers.
 */
package cn.obdarix.key.landlord.mvp.model

import cn.obdarix.key.landlord.mvp.base.BaseHttpModel

class SplashModel : BaseHttpModel(){
}
