/*
 * Four nullable values that the wizard screen exposes for the view model to read.
 */
package unnamed

/**
 * 创建火星人向导（四步）提交的资料
 */
interface WriteRobotInfoView : BaseView {
    val kytId: Long?
    val gender: Int?
    val nickname: String?
    val birthdayText: String?
}
