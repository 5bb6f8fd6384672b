/*
 * Builds a Backend for a given Context. The constructor stores the context, and init_ then fills
 * the inherited fields with new REST clients and that context. Backend's methods use these fields
 * without null checks.
 */
package de.drarerel.lcd;

import android.content.Context;

import de.drarerel.lcd.net.DataRestClient_;
import de.drarerel.lcd.net.PushRestClient_;

public final class Backend_
        extends Backend {
    private Context context_;

    private Backend_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * A new instance for each caller: the bean has the default scope.
     */
    public static Backend_ getInstance_(Context context) {
        return new Backend_(context);
    }

    private void init_() {
        _dataRestClient = new DataRestClient_(context_);
        _pushRestClient = new PushRestClient_(context_);
        _context = context_;
    }
}
