package unnamed

/**
 * 火星人创建完成后发出（key "close_home_guide"），关闭首页的新手引导
 */
class CloseHomeGuideEvent
