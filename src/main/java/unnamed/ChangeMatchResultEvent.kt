package unnamed

/**
 * 换一个匹配结果（"change_one_match_result"）；isRematch 为 true 时已无下一个，重新匹配
 */
class ChangeMatchResultEvent(val isRematch: Boolean)
