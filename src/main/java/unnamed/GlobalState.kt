package unnamed

/**
 * Process-wide mutable state with no synchronization; every field starts null or empty.
 */
object GlobalState {
    var currentUser: UserSession? = null
    var currentChat: ChatSession? = null
    var currentGame: GameState? = null
    var currentRoom: RoomInfo? = null
    var currentDevice: CommonWebBridge? = null
    var currentAccount: ActivityLifecycleHook? = null
    var appVersion: String = ""
}
