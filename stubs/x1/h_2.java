/*
 * Stand-in for the Play-services binder base class that ObjectWrapper.Stub extends under its
 * renamed name: an android.os.Binder that is its own IInterface.
 */
package x1;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class h_2 extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
