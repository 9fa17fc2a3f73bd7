package pt.vodafone.circuitoscienciaviva;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SmokeTest extends AppHarness {
    @Test
    public void logsIn() {
        assertNotNull(logIn("ana@exemplo.pt", "ciencia123").getToken());
    }
}
