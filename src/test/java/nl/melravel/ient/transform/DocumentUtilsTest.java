/*
 * Runs the transform entry point with a stylesheet that calls DocumentUtils as extension functions
 * and checks the ids it writes. A second test calls getHash directly after clearing its state.
 */
package nl.melravel.ient.transform;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void stylesheetGetsHashIds() throws Exception {
        String doc = "<d><i>b a</i><i>b a</i></d>";
        // Both inputs have identical content, so both outputs are expected to be identical too.
        String in = SimpleTransformTest.folder(tmp, "in", "one.xml", doc, "two.xml", doc);
        // The reset call sits in the root template, which runs once per document, so the ids for
        // the second file are expected to start again rather than continue from the first.
        String xsl = SimpleTransformTest.folder(tmp, "xsl", "ids.xsl", SimpleTransformTest.xsl(
                "<xsl:template match='/d'><d reset='{du:reset()}'><xsl:for-each select='i'>"
                + "<i id='{du:getHash(string(.), position(), name())}'/></xsl:for-each>"
                + "<s id='{du:getSortedHash(\"b a\", 1, \"s\")}'/><s id='{du:getSortedHash(\"ab\", 1, \"s\")}'/>"
                + "</d></xsl:template>"));
        String out = SimpleTransformTest.folder(tmp, "out");
        SimpleTransform.main(new String[] {in, xsl, out});

        // "b a" hashes to 95267, at position 2 it is bumped; sorted, "b a" and "ab" are both 3105.
        String expected = "<d reset=\"\"><i id=\"95267\"/><i id=\"95268\"/><s id=\"3105\"/><s id=\"3105\"/></d>";
        assertEquals(expected, Files.readString(new File(out, "one_ids.xml").toPath()));
        assertEquals(expected, Files.readString(new File(out, "two_ids.xml").toPath()));
    }

    @Test
    public void negativeHashCodeGivesIdInRange() {
        // Clears state left by earlier calls so that a previous hash does not bump the expected
        // id.
        DocumentUtils.reset();
        assertEquals("85664", DocumentUtils.getHash("zzzzzz", 1, "e"));
    }
}
