package unnamed

/**
 * 自己的头像已更换（"change_avatar_event"）
 */
class ChangeAvatarEvent
