package net.mivono;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class SSkinsTest {
    @Test
    void clientStartConstructsModAndRunsClientSetupOnce() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Main.main(new String[] {DimensionUtils.class.getName()});
        } finally {
            System.setOut(out);
        }
        assertEquals("THIS RUN ON CLIENT", printed.toString().strip());
    }
}
