/*
 * Checks that lookups go through the connector named by the property: cleared, getDatabase fails;
 * restored, database 100 is found.
 */
package ej.sp;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConnectorTest {

	@Test
	public void connectsThroughTheConnectorNamedByTheProperty() {
		String connector = System.clearProperty("com.is2t.sp.connector");
		assertThrows(RuntimeException.class, () -> ShieldedPlug.getDatabase(100));
		System.setProperty("com.is2t.sp.connector", connector);
		assertTrue(ShieldedPlug.getDatabase(100).isImmutable());
	}
}
