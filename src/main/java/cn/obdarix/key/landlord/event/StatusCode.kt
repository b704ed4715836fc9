/*
 * Wraps an integer status code by passing it to the Params constructor.
 */
package cn.obdarix.key.landlord.event

import wind.thousand.com.common.params.Params

class StatusCode(statusCode : Int) : Params(statusCode) {
}
