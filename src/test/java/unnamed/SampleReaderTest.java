/*
 * Builds a field element with an offset attribute and text but no type attribute, and checks the
 * reader keeps its defaults: constant 0, base offset 0 and scale 1, so scaling and then shifting 6
 * gives 6 back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class SampleReaderTest {

    @Test
    void fieldWithoutItsTypeAttributeKeepsTheDefaults() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element field = doc.createElement("field");
        field.setAttribute("offset", "4");
        field.setTextContent("7");
        SampleReader reader = new SampleReader(field);
        assertEquals(0, reader.getConstant().intValue());
        assertEquals(0, reader.baseOffset);
        assertEquals(1.0, reader.scale);
        assertEquals(6.0, reader.toShifted(reader.toScaled(6)).doubleValue());
    }
}
