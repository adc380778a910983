package unnamed;

import cadex.Collada_Reader;
import cadex.DXF_Reader;
import cadex.FBX_Reader;
import cadex.IFC_Reader;
import cadex.Para_Reader;
import cadex.SLD_Reader;
import cadex.STEP_Reader;
import cadex.STL_Reader;
import cadex.VRML_Reader;

import geometry.Platform;

import annotations.Nullable;
import annotations.Exposed;

import java.io.File;
import java.io.IOException;
import java.util.List;

@NativeLibrary( path="lib/CADExchange/", fallback="Plugin_STEP/lib_64bits/CADExchange")
@Exposed
public class CadExchangePlugin
implements Plugin
{
    public  final static Attribute[] defaultGroups;
    public final static Attribute[] lineGroups;
    public final static Attribute[] surfaceGroups;
    public final static Attribute[] solidGroups;
    public final static Attribute[] assemblyGroups;
    public final static Attribute[] colorGroups;
    public final static Attribute[] layerGroups;
    public final static Attribute[] featureGroups;
    public final static Attribute[] viewGroups;
    private static StepPlugin stepPlugin;
    private static IfcPlugin ifcPlugin;
    private static FbxPlugin fbxPlugin;
    private static DxfPlugin dxfPlugin;
    private static StlPlugin stlPlugin;
    private static VrmlPlugin vrmlPlugin;
    private static ColladaPlugin colladaPlugin;
    private static ParaPlugin paraPlugin;
    private static SldPlugin sldPlugin;
    static boolean available;
    static ClassLoader classLoader;
    private static final String[] strings;

    @Exposed
    public CadExchangePlugin()
    {
    }

    private static DataSet loadDocument(final Context context, final ClassLoader cl )
    {
            File input = context.getFile();
            final String name = context.getType().getName();
            DataSet d = null;
        try {
            Thread t = Thread.currentThread();
            ClassLoader cl2 = t.getContextClassLoader();

            boolean bClassLoader=false;

            try {
                if ( cl != null )
                {
                    t.setContextClassLoader( cl);
                    bClassLoader=true;
                }

                d = ModelLoader.loadModel(context);
                Log.logger.info( name + strings[25] + input);
                Log.logger.info( name + strings[9] + d);
            }catch( Throwable e3 )
            {
                Log.logger.error( name + CadExchangePlugin.strings[5] + input);
                Log.logger.error(Log.stackTrace(e3));
            } finally {
                if ( bClassLoader )   t.setContextClassLoader( cl2);
            }
            return d;
        }catch( Throwable e2 )
        {
            throw e2;
        }
    }

    @Override
    public boolean initialize( @Nullable final Document2 d, @Nullable final PluginLoader loader )
    {
        try {
        try {
            boolean bLoaded=ModelLoader.activateLibraries();
            if ( bLoaded )    bLoaded = ModelLoader.activateLicense();

            CadExchangePlugin.available = bLoaded;
            Log.logger.info( CadExchangePlugin.strings[13]);
        }catch( Throwable e )
        {
            Log.logger.error( CadExchangePlugin.strings[29]);
            Log.logger.error(Log.stackTrace(e));
        }
        try {
        if ( !CadExchangePlugin.available )
        {
            Log.logger.error( CadExchangePlugin.strings[6]);
            return false;
        }
        }catch( Throwable e2 )
        {
            throw e2;
        }

        try {
            final boolean b = registerReaders();
            return b;
        }catch( Throwable e4 )
        {
            Log.logger.error( CadExchangePlugin.strings[8]);
        }

        return false;
        }catch( Throwable e5 )
        {
            throw e5;
        }
    }

    public static boolean registerReaders() {
        final String[] markers = Platform.getFlags();
        if (CadExchangePlugin.stepPlugin == null) {
            Log.logger.info( CadExchangePlugin.strings[10]);
            CadExchangePlugin.stepPlugin = new StepPlugin();
            Kind.GROUP.add(CadExchangePlugin.stepPlugin);
            ModelReader.register( CadExchangePlugin.strings[19], STEP_Reader.class);
            ModelReader.register( CadExchangePlugin.strings[20], STEP_Reader.class);
        }
        if (CadExchangePlugin.ifcPlugin == null) {
            Log.logger.info( CadExchangePlugin.strings[27]);
            CadExchangePlugin.ifcPlugin = new IfcPlugin();
            Kind.GROUP.add(CadExchangePlugin.ifcPlugin);
            ModelReader.register( CadExchangePlugin.strings[0], IFC_Reader.class);
        }
        if (CadExchangePlugin.stlPlugin == null) {
            Log.logger.info( CadExchangePlugin.strings[2]);
            CadExchangePlugin.stlPlugin = new StlPlugin();
            Kind.GROUP.add(CadExchangePlugin.stlPlugin);
            ModelReader.register( CadExchangePlugin.strings[22], STL_Reader.class);
        }
        if (CadExchangePlugin.vrmlPlugin == null) {
            Log.logger.info( CadExchangePlugin.strings[15]);
            CadExchangePlugin.vrmlPlugin = new VrmlPlugin();
            Kind.GROUP.add(CadExchangePlugin.vrmlPlugin);
            ModelReader.register( CadExchangePlugin.strings[1], VRML_Reader.class);
        }
        if (CadExchangePlugin.colladaPlugin == null) {
            Log.logger.info( CadExchangePlugin.strings[23]);
            CadExchangePlugin.colladaPlugin = new ColladaPlugin();
            Kind.GROUP.add(CadExchangePlugin.colladaPlugin);
            ModelReader.register( CadExchangePlugin.strings[21], Collada_Reader.class);
        }
        if (CadExchangePlugin.paraPlugin == null) {
            Log.logger.info( CadExchangePlugin.strings[18]);
            CadExchangePlugin.paraPlugin = new ParaPlugin();
            Kind.GROUP.add(CadExchangePlugin.paraPlugin);
            ModelReader.register( CadExchangePlugin.strings[4], Para_Reader.class);
            ModelReader.register( CadExchangePlugin.strings[16], Para_Reader.class);
        }
        if (CadExchangePlugin.sldPlugin == null) {
            Log.logger.info( CadExchangePlugin.strings[24]);
            CadExchangePlugin.sldPlugin = new SldPlugin();
            Kind.GROUP.add(CadExchangePlugin.sldPlugin);
            ModelReader.register( CadExchangePlugin.strings[14], SLD_Reader.class);
            ModelReader.register( CadExchangePlugin.strings[3], SLD_Reader.class);
        }
        if (CadExchangePlugin.fbxPlugin == null) {
            Log.logger.info( CadExchangePlugin.strings[11]);
            CadExchangePlugin.fbxPlugin = new FbxPlugin();
            Kind.GROUP.add(CadExchangePlugin.fbxPlugin);
            ModelReader.register( CadExchangePlugin.strings[7], FBX_Reader.class);
        }
        if (CadExchangePlugin.dxfPlugin == null) {
            Log.logger.info( CadExchangePlugin.strings[30]);
            CadExchangePlugin.dxfPlugin = new DxfPlugin();
            Kind.GROUP.add(CadExchangePlugin.dxfPlugin);
            ModelReader.register( CadExchangePlugin.strings[12], DXF_Reader.class);
        }
        Log.logger.info( CadExchangePlugin.strings[26]);
        // initialises the shared marker array when the platform reports none
        if (markers == null)   ArrayUtils.init(new ArrayUtils[5]);
        return true;
    }

    @Override
    public boolean accepts( final File file )
    {
        return false;
    }

    @Override
    public Capabilities requiredCapabilities()
    {
        return new Capabilities( 0,1);
    }

    @Override
    public Capabilities capabilities()
    {
        return new Capabilities( 1, 4, 2, 0);
    }

    public static void main(final String[] args) {
        System.out.println( CadExchangePlugin.strings[17]);
        System.out.println( CadExchangePlugin.strings[28]);
        try {
            System.in.read();
        }
        catch (IOException ie) {
            Log.logger.debug(Log.stackTrace(ie));
        }
    }

    @Override
    public void setClassLoader( final ClassLoader classLoader )
    {
        CadExchangePlugin.classLoader = classLoader;
    }

    @Override
    public void addMenuEntries( final Object o, final List<MenuEntry> mes )
    {
    }

    @Override
    public boolean isAvailable()
    {
        return available;
    }

    // decodes the two packed string tables into one array
    static {
        String[] decoded = new String[31];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0003';
        int offset = -1;
        int mask = 51;
        boolean secondTable = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (packedLength == 0) { break; }
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 56;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 105;
                        break;
                    case 4:
                        key = 69;
                        break;
                    case 5:
                        key = 106;
                        break;
                    default:
                        key = 48;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (mask ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondTable) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u001d';
            offset = -1;
            mask = 106;
            secondTable = true;
        }
        strings = decoded;
        defaultGroups = new Attribute[] { Attributes.DEFAULT_PRIMARY, Attributes.DEFAULT_SECONDARY };
        lineGroups = new Attribute[] { Attributes.LINE };
        surfaceGroups = new Attribute[] { Attributes.SURFACE };
        solidGroups = new Attribute[] { Attributes.SOLID };
        assemblyGroups = new Attribute[] { Attributes.ASSEMBLY };
        colorGroups = new Attribute[] { Attributes.COLOR_PRIMARY, Attributes.COLOR_SECONDARY };
        layerGroups = new Attribute[] { Attributes.LAYER_PRIMARY, Attributes.LAYER_SECONDARY };
        featureGroups = new Attribute[] { Attributes.FEATURE };
        viewGroups = new Attribute[] { Attributes.VIEW };
    }
}
