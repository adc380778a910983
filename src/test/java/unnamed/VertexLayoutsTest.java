/*
 * Checks the byte sizes of the default pipeline layouts and of a layout built with an unsupported
 * colour size.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VertexLayoutsTest {

    @Test
    void defaultSettingsUseAFloatLayoutWithColourAndQuality() {
        PipelineSettings settings = PipelineSettings.createDefault();
        // float xyz (12), irgb colour (4), quality (1)
        assertEquals(17, settings.hashFunction.bytesPerPoint());
        // The quality byte is the source's third attribute, of type QUALITY_V1.
        assertEquals(AttributeType.QUALITY_V1, settings.source.getAttributes().get(2).getType());
        // the default record: integer-mm xyz, colour and source id
        assertEquals(20, VertexLayouts.defaultLayout.getStride());
    }

    @Test
    void unsupportedColourSizeLeavesNoColour() {
        // With the unsupported colour size of 8, no colour attribute is added. The layout still
        // has three attributes, NODE second, and a 24-byte stride.
        VertexLayout layout = VertexLayouts.createLayoutWithOptions(false, 8, true, false, 2);
        assertEquals(3, layout.getAttributes().size());
        assertEquals(AttributeType.NODE, layout.getAttributes().get(1).getType());
        assertEquals(12 + 8 + 4, layout.getStride());
    }
}
