/*
 * Tests the command-line transform. One test runs main in-process over folders of inputs and
 * stylesheets and checks the output names and contents. Another launches it in a child JVM with
 * bad arguments and checks the exit status and error text. Two static helpers, also used by
 * DocumentUtilsTest, build input folders and wrap template bodies in a full stylesheet.
 */
package nl.melravel.ient.transform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleTransformTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Creates folder name under tmp holding the given file name and content pairs. */
    static String folder(final TemporaryFolder tmp, final String name, final String... files) throws Exception {
        File dir = tmp.newFolder(name);
        // Arguments alternate between name and content, so an odd count indexes past the end. The
        // path is returned as a string because that is the form main takes.
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(new File(dir, files[i]).toPath(), files[i + 1]);
        }
        return dir.getPath();
    }

    /**
     * The du prefix maps to DocumentUtils through a java: namespace URI, so expressions can call
     * its static methods. The prefix is excluded from results and the XML declaration is omitted
     * so that outputs compare as exact strings.
     */
    static String xsl(final String body) {
        return "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
                + " xmlns:du='java:nl.melravel.ient.transform.DocumentUtils' exclude-result-prefixes='du'>"
                + "<xsl:output omit-xml-declaration='yes'/>" + body + "</xsl:stylesheet>";
    }

    @Test
    public void transformsEveryFileWithEveryStylesheetAndSkipsMalformed() throws Exception {
        String in = folder(tmp, "in", "a-b.xml", "<r>A</r>", "c.xml", "<r>C</r>", "bad.xml", "<r>");
        String xsl = folder(tmp, "xsl", "x.xsl", xsl("<xsl:template match='/'><x><xsl:value-of select='r'/></x></xsl:template>"),
                "y.xsl", xsl("<xsl:template match='/'><y><xsl:value-of select='r'/></y></xsl:template>"));
        String out = folder(tmp, "out");
        SimpleTransform.main(new String[] {in, xsl, out});

        // Outputs are named input base, underscore, stylesheet base, with the hyphen in a-b turned
        // into an underscore. The malformed bad.xml gets no output for either stylesheet, and main
        // still returns normally.
        String[] names = new File(out).list();
        Arrays.sort(names);
        assertArrayEquals(new String[] {"a_b_x.xml", "a_b_y.xml", "c_x.xml", "c_y.xml"}, names);
        assertEquals("<y>A</y>", Files.readString(new File(out, "a_b_y.xml").toPath()));
        assertEquals("<x>C</x>", Files.readString(new File(out, "c_x.xml").toPath()));
    }

    @Test
    public void badArgumentsPrintMessageAndExitOne() throws Exception {
        assertExitOne("usage: java -jar simpletransform.jar <xmlpath> <xslpath> <outputpath>", "in", "xsl");
        String in = folder(tmp, "in");
        String out = folder(tmp, "out");
        // The relative name missing resolves against the child's working directory, where no such
        // folder exists.
        assertExitOne("not a directory: missing", in, "missing", out);
        assertExitOne("not a directory: missing", "missing", folder(tmp, "xsl", "x.xsl", xsl("")), out);
    }

    /**
     * Runs main in a separate JVM on the test classpath, because a status of 1 is observed as the
     * process exit code. Stderr is read to the end before waitFor so the child cannot stall on a
     * full pipe. startsWith lets further text follow the message.
     */
    static void assertExitOne(final String message, final String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), SimpleTransform.class.getName()));
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).start();
        String err = new String(p.getErrorStream().readAllBytes());
        assertEquals(1, p.waitFor());
        assertTrue(err, err.startsWith(message));
    }
}
