package de.drarerel.lcd.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import de.drarerel.lcd.Backend_;
import de.drarerel.lcd.LcdApplication_;
import de.drarerel.lcd.R;
import de.drarerel.lcd.model.IEventListItem;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Sets the application and a new Backend before super.onCreate, then inflates the main layout,
 * binds the event list and calls afterViews. The three background methods hand their work to
 * BackgroundExecutor. A successful load is posted back to the main thread through handler_, so the
 * list is updated there.
 */
public final class MainActivity_
        extends MainActivity {
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        _app = LcdApplication_.getInstance();
        // Each activity instance gets its own Backend, created with the activity as its Context.
        _backend = Backend_.getInstance_(this);
    }

    /**
     * Binds the @ViewById fields, then calls afterViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        _listView = (RecyclerView) findViewById(R.id.eventItemsList);
        afterViews();
    }

    @Override
    public void loadDataInBackgroundSucceeded(final List<IEventListItem> retrievedItems) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread and hands on the same list object that the worker built.
                MainActivity_.super.loadDataInBackgroundSucceeded(retrievedItems);
            }
        });
    }

    @Override
    public void loadDataInBackground() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Exceptions thrown by the fetch reach the default uncaught handler rather
                    // than being lost in the executor.
                    MainActivity_.super.loadDataInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerForPushInBackground() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Push registration is routed the same way and runs as its own task, apart
                    // from the data load.
                    MainActivity_.super.registerForPushInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
