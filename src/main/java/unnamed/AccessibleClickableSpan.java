/*
 * A clickable span that, on click, forwards its fixed accessibility action to the provider's node
 * info, with spanId in the bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID so the receiver can tell
 * which span was activated.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleClickableSpan extends ClickableSpan
{
	public final int spanId;
	public final NodeProviderHolder provider;
	public final int action;
    public AccessibleClickableSpan(int spanId, NodeProviderHolder provider, int action)
    {
        this.spanId = spanId;
        this.provider = provider;
        this.action = action;
    }

    public void onClick(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        provider.info.performAction(action, bundle);
    }
}
