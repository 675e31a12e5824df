/*
 * Checks the three cases of ObjectWrapper.Stub.asInterface: null gives null, a local Stub comes
 * back as itself, and any other binder is wrapped in an ObjectWrapperProxy that returns that same
 * binder.
 */
package dynamic;

import static org.junit.Assert.*;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectWrapperTest {

    @Test
    public void asInterfaceGivesNullTheLocalObjectOrAProxy() {
        assertNull(ObjectWrapper.Stub.asInterface(null));

        ObjectWrapper.Stub local = new ObjectWrapper.Stub();
        assertSame(local, ObjectWrapper.Stub.asInterface(local));

        Binder other = new Binder();
        ObjectWrapper proxy = ObjectWrapper.Stub.asInterface(other);
        assertTrue(proxy instanceof ObjectWrapperProxy);
        assertSame(other, proxy.asBinder());
    }
}
