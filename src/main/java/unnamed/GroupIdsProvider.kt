/*
 * A BaseView that can also report a list of group ids.
 */
package unnamed

interface GroupIdsProvider: BaseView{
    fun getGroupIds(): List<Long>
}
