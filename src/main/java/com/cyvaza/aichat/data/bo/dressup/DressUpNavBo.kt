/*
 * Holds two separate DressUpTabBo lists named showList and actionList.
 */
package com.cyvaza.aichat.data.bo.dressup

data class DressUpNavBo(var showList: List<DressUpTabBo>,
                        var actionList: List<DressUpTabBo>)
