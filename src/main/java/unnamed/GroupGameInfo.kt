/*
 * View contract exposing whether a group game is open and its id.
 */
package unnamed

public interface GroupGameInfo : BaseView
{
	public fun isOpen(): Boolean;

	public fun getGameId(): Long?;

}
