/*
 * Base for clickable text spans whose draw state always turns underlining off.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ClickableSpanBase extends ClickableSpan {
	public boolean underlined = false;
	
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
