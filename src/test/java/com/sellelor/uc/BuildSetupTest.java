/*
 * Checks, in one Robolectric test, that the manifest and the built resources reach the app, and
 * that a Thrift struct from the IM library, serialised with the binary protocol, decodes to an
 * equal struct.
 */
package com.sellelor.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sellelor.imlib.thrift.GroupPropertiesContent;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's setup: the manifest, aapt's resources and the served libraries reach the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class BuildSetupTest {
    @Test
    public void manifestResourcesAndThriftStructsWork() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.sellelor.uc", app.getPackageName());
        // The label the package manager reads from the manifest must equal app_name, so it
        // resolves through the resources.
        assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()));

        GroupPropertiesContent group = new GroupPropertiesContent().setGroupid(42).setReachCountLimit(7);
        byte[] wire = new TSerializer(new TBinaryProtocol.Factory()).serialize(group);
        GroupPropertiesContent back = new GroupPropertiesContent();
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(back, wire);
        assertEquals(group, back);
        // Serialising the decoded copy again must give the same bytes, a check beyond equals.
        assertArrayEquals(wire, new TSerializer(new TBinaryProtocol.Factory()).serialize(back));
    }
}
