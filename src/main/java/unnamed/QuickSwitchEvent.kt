package unnamed

/**
 * 切换到另一个账号后发出（key "quick_switch_account_event"），页面据此重新加载新账号的数据
 */
class QuickSwitchEvent
