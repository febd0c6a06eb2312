package unnamed

import com.cyvaza.aichat.data.bo.mars.MatchMarsDataBo

/**
 * 下一个匹配用户（"post_new_match_user"）；matchData 为 null 时已无更多
 */
class MatchUserEvent(val matchData: MatchMarsDataBo?, val hasNextOne: Boolean)
