/*
 * Stores the running application in a static field during onCreate. getInstance returns null until
 * then.
 */
package de.drarerel.lcd;

public final class LcdApplication_
        extends LcdApplication {
    private static LcdApplication INSTANCE_;

    public static LcdApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }
}
