/*
 * Subclass that wires NotificationService at runtime: it injects Backend, starts the fetch from
 * onCreate, and routes the background and UI-thread methods onto a worker executor and the main
 * looper.
 */
package de.drarerel.lcd.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.drarerel.lcd.Backend_;
import de.drarerel.lcd.model.EventItem;

import java.util.Collection;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class NotificationService_
        extends NotificationService {
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_() {
        // Backend must be set before afterInject, because afterInject immediately starts the fetch
        // that reads it; both steps run before super.onCreate.
        _backend = Backend_.getInstance_(this);
        afterInject();

    }

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    @Override
    public void getEventItemsSucceeded(final @Nullable Collection<EventItem> items) {
        // Posting to the main-looper handler runs the notification work on the UI thread once the
        // current main-thread message has finished.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                NotificationService_.super.getEventItemsSucceeded(items);
            }
        });
    }

    @Override
    public void setRemindedInBackground(@NonNull final List<Integer> items) {
        // Runs the reminded update on the shared background executor with an empty id, zero delay
        // and an empty serial; any throwable goes to the default uncaught exception handler
        // instead of being lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NotificationService_.super.setRemindedInBackground(items);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getEventItemsInBackground() {
        // Same executor pattern for the fetch, so the network call never blocks the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NotificationService_.super.getEventItemsInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, NotificationService_.class);
        }
    }
}
