/*
 * Holds the server base addresses for the test, pre-production and production environments, plus a
 * status code that picks the environment. The init block runs on first access and sets the status
 * to production. initConfigs turns off Logger debug output.
 */
package cn.obdarix.key.landlord.base

import wind.thousand.com.common.utils.Logger

object AppConfig {

    val API_HOST_PRE_PRODUCTION: String = "http://203.0.113.10:8088/"
    var API_HOST_PRODUCTION: String = "https://production-host.example/"
        private set
    val API_HOST_TEST_HTTP: String = "http://test-host.example:8088/"
    val API_HOST_TEST_HTTPS: String = "https://test-host.example/"

    /**
     * 状态：0-test, 1-pre_product, 2-product
     */
    var DEBUG_STATUS: Int = 2
        private set

    init {

        // 线上环境配置

        DEBUG_STATUS = DEBUG_STATUS_ENUMS.PRODUCTION;
        API_HOST_PRODUCTION = "https://production-host.example/"
    }



    object DEBUG_STATUS_ENUMS {
        val TEST = 0
        val PRE_PRODUCTION = 1
        val PRODUCTION = 2
    }

    fun isDebugging(): Boolean {
        // Returns true only for status 0 or 1, so production (2) counts as not debugging.
        return DEBUG_STATUS == DEBUG_STATUS_ENUMS.TEST || DEBUG_STATUS == DEBUG_STATUS_ENUMS.PRE_PRODUCTION
    }

    fun initConfigs() {
        Logger.debug = false
    }

}
