package nl.melravel.ient.transform;

import java.io.File;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Simple transform.
 */
public class SimpleTransform {
    /** Execute transform */
    /**
     * @param sourcePath
     *            directory with the XML input files
     * @param xsltPath
     *            directory with the XSL stylesheets
     * @param outputPath
     *            directory for the transformed files
     */
    public static void simpleTransform(final String sourcePath, final String xsltPath, final String outputPath) {
        TransformerFactory tFactory = TransformerFactory.newInstance();
        for (String xsltFile : list(xsltPath)) {
            try {
                // Each stylesheet is compiled once and reused for every input file.
                Transformer transform = tFactory.newTransformer(new StreamSource(new File(xsltPath + "/" + xsltFile)));

                for (String bestand : list(sourcePath)) {
                    try {
                        String outputFileName = bestand.replace('-', '_');
                        // Dashes become underscores and the stylesheet name is inserted before
                        // .xml: "a-b.xml" with "x.xsl" gives "a_b_x.xml".
                        outputFileName = outputFileName.replace(".xml", "_" + xsltFile.replace(".xsl", "") + ".xml");
                        transform.transform(new StreamSource(new File(sourcePath + "/" + bestand)), new StreamResult(
                                new File(outputPath + "/" + outputFileName)));
                    } catch (Exception e) {
                        // Failures are printed and skipped so the remaining files and stylesheets
                        // are still processed.
                        System.err.println(e.getMessage());
                    }
                }
            } catch (Exception e) {
                System.err.println(e.getMessage());
            }
        }
    }

    /** Lists a directory; a path that is no directory ends the program like a usage error. */
    private static String[] list(final String path) {
        String[] files = new File(path).list();
        if (files == null) {
            System.err.println("not a directory: " + path);
            System.exit(1);
        }
        return files;
    }

    /**
     * Main method
     * 
     * @param args command line arguments
     */
    public static void main(final String[] args) {
        // Arguments beyond the third are ignored.
        if (args.length < 3) {
            System.err.println("usage: java -jar simpletransform.jar <xmlpath> <xslpath> <outputpath>");
            System.exit(1);
        }

        String inputDir = args[0];
        String xslInputPath = args[1];
        String outputPath = args[2];

        // Must be set before simpleTransform calls TransformerFactory.newInstance, so that the
        // Saxon implementation is selected.
        System.setProperty("javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl");
        SimpleTransform.simpleTransform(inputDir, xslInputPath, outputPath);

    }

}
