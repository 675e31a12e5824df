package dynamic;

import android.os.IBinder;

/**
 * ObjectWrapper around a binder that holds no local ObjectWrapper, such as one from another
 * process; it hands the binder back unchanged.
 */
public class ObjectWrapperProxy implements ObjectWrapper {
    private final IBinder remote;

    public ObjectWrapperProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
