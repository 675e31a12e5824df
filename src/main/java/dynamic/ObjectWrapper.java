/*
 * Binder interface keyed by the descriptor "com.google.android.gms.dynamic.IObjectWrapper". Stub
 * registers itself under that descriptor. asInterface returns null for a null binder, the
 * in-process object when it implements ObjectWrapper, and otherwise a new ObjectWrapperProxy
 * around the binder.
 */
package dynamic;

import android.os.IBinder;
import android.os.IInterface;

import x1.h_2;

public interface ObjectWrapper extends IInterface {
    public static class Stub extends h_2 implements ObjectWrapper {
        public Stub() {
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(iBinder);
        }
    }
}
