package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.apache.logging.log4j.Logger;
import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.Frame2;
import geometry.Matrix4;
import geometry.Point3;

/**
 * Utilitaire de generation de rapports et d'export de donnees.
 * <p>
 * Fournit des methodes statiques pour ecrire des rapports texte et des
 * fichiers d'export contenant les mesures et metadonnees du document.
 */
public class ReportExporter {

  /**
   * Locale française utilisée pour formater les valeurs.
   */
  private static final Locale FRENCH_LOCALE = Locale.FRENCH;

  /**
   * Précision par défaut utilisée pour formater les nombres.
   */
  private static final int DEFAULT_PRECISION = 5;

  /** Table des chaînes, déchiffrée au chargement de la classe. */
  private static final String[] STRINGS;

  static {
    String[] table = new String[134];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0016';
    int seed = 2;
    int pos = -1;
    boolean lastBlock = false;
    java.util.Arrays.fill(table, "");
    while (true) {
      if (dataLength == 0) { break; }
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 122;
            break;
          case 1:
            key = 88;
            break;
          case 2:
            key = 55;
            break;
          case 3:
            key = 117;
            break;
          case 4:
            key = 2;
            break;
          case 5:
            key = 61;
            break;
          default:
            key = 109;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((pos += partLength) < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // Second bloc de chaînes, avec sa propre graine
      data = "";
      dataLength = "".length();
      partLength = '\u0018';
      seed = 9;
      pos = -1;
      lastBlock = true;
    }
    STRINGS = table;
  }

  // Formatages unifiés
  public static final Messages lengthFormat = new Messages(String.valueOf(STRINGS[24]));
  public static final Messages areaFormat = new Messages(String.valueOf(STRINGS[70]));
  public static final Messages volumeFormat = new Messages(String.valueOf(STRINGS[132]));
  public static final Messages timeFormat = new Messages(String.valueOf(STRINGS[109]));
  public static final Messages massFormat = new Messages(String.valueOf(STRINGS[97]));
  public static final Messages angleFormat = new Messages(String.valueOf(STRINGS[44]));
  public static final Messages surfaceFormat = new Messages(String.valueOf(STRINGS[112]));
  public static final Messages percentFormat = new Messages(String.valueOf(STRINGS[104]));
  public static final Messages weightFormat = new Messages(String.valueOf(STRINGS[75]));
  public static final Messages densityFormat = new Messages(String.valueOf(STRINGS[64]));
  public static final Messages pressureFormat = new Messages(String.valueOf(STRINGS[53]));
  public static final Messages speedFormat = new Messages(String.valueOf(STRINGS[119]));
  public static final Messages forceFormat = new Messages(String.valueOf(STRINGS[67]));
  /** Format of the scans whose export names carry the scan's settings. */
  public static final DataFormat scanType = DataFormat.E57RGBBW;
  /** The type of the program's log files. */
  public static final Attribute LOG_FILE = new Attribute(".log");
  public static final Messages energyFormat = new Messages(String.valueOf(STRINGS[3]));
  public static final Messages powerFormat = new Messages(String.valueOf(STRINGS[6]));
  public static final Messages temperatureFormat = new Messages(String.valueOf(STRINGS[38]));
  public static final Messages flowFormat = new Messages(String.valueOf(STRINGS[43]));
  public static final Messages frequencyFormat = new Messages(String.valueOf(STRINGS[63]));
  public static final Messages ratioFormat = new Messages(String.valueOf(STRINGS[83]));
  /**
   * Classe utilitaire, non instanciable.
   */
  private ReportExporter() {
  }

  public static final String HEADER_TITLE = String.valueOf(STRINGS[91]);
  public static final String HEADER_SUBTITLE = String.valueOf(STRINGS[68]);
  public static final String HEADER_AUTHOR = String.valueOf(STRINGS[72]);
  public static final String HEADER_DATE = String.valueOf(STRINGS[37]);
  public static final String HEADER_VERSION = String.valueOf(STRINGS[14]);
  public static final String EMPTY_STRING = "";

  public static final String EMPTY_SUFFIX = "";
  public static final String EMPTY_PREFIX = "";
  public static final String NEWLINE = "\n";

  public static final String EXPORT_SUFFIX = String.valueOf(STRINGS[48]);

  // ---------------------------------------------------------------------
  // Champs utilitaires de formatage
  // ---------------------------------------------------------------------

  public static final String LINE_SEPARATOR = System.lineSeparator();

  public static final String TAB = "\t";

  public static final String REPORT_HEADER = STRINGS[57];


  public static final Attribute labelI = new Attribute(STRINGS[17]);
  public static final Attribute labelJ = new Attribute(STRINGS[98]);
  public static final Attribute labelK = new Attribute(STRINGS[103]);
  public static final Attribute labelL = new Attribute(STRINGS[89]);

  public static final Attribute labelM = new Attribute(STRINGS[71]);
  public static final Attribute labelN = new Attribute(STRINGS[76]);
  public static final Attribute labelO = new Attribute(STRINGS[93]);
  public static final Attribute labelP = new Attribute(STRINGS[20]);

  public static final Attribute labelQ = new Attribute(STRINGS[8]);
  public static final Attribute labelR = new Attribute(STRINGS[39]);
  public static final Attribute labelS = new Attribute(STRINGS[16]);
  public static final Attribute labelT = new Attribute(STRINGS[88]);

  public static final Attribute labelU = new Attribute(STRINGS[29]);
  public static final Attribute labelV = new Attribute(STRINGS[118]);
  public static final Attribute labelW = new Attribute(STRINGS[50]);
  public static final Attribute labelX = new Attribute(STRINGS[113]);

  public static final Attribute labelY = new Attribute(STRINGS[42]);
  public static final Attribute labelZ = new Attribute(STRINGS[2]);
  public static final Attribute labelAa = new Attribute(STRINGS[62]);
  public static final Attribute labelAb = new Attribute(STRINGS[121]);

  public static final Attribute labelAc = new Attribute(STRINGS[114]);
  public static final Attribute labelAd = new Attribute(STRINGS[34]);
  public static final Attribute labelAe = new Attribute(STRINGS[125]);
  public static final Attribute labelAf = new Attribute(STRINGS[40]);

  public static final Attribute labelAg = new Attribute(STRINGS[51]);
  public static final Attribute labelAh = new Attribute(STRINGS[120]);
  public static final Attribute labelAi = new Attribute(STRINGS[7]);
  public static final Attribute labelAj = new Attribute(STRINGS[124]);

  public static final Attribute labelAk = new Attribute(STRINGS[123]);
  public static final Attribute labelAl = new Attribute(STRINGS[26]);
  public static final Attribute labelAm = new Attribute(STRINGS[86]);
  public static final Attribute labelAn = new Attribute(STRINGS[54]);

  public static final Attribute labelAo = new Attribute(STRINGS[133]);
  public static final Attribute labelAp = new Attribute(STRINGS[87]);
  public static final Attribute labelAq = new Attribute(STRINGS[55]);
  public static final Attribute labelAr = new Attribute(STRINGS[117]);

  public static final Attribute labelAs = new Attribute(STRINGS[61]);
  public static final Attribute labelAt = new Attribute(STRINGS[94]);
  public static final Attribute labelAu = new Attribute(STRINGS[95]);
  public static final Attribute labelAv = new Attribute(STRINGS[45]);

  public static final Attribute labelAw = new Attribute(STRINGS[73]);

  public static final Attribute labelAx = PlatformCheck.isSupported() ? labelAv : labelAw;

  /** The file type of the data file of a saved project. */
  public static final Attribute outputAttribute = new Attribute(".dat");

  /** The ending of a saved project archive. */
  public static final FileExtension defaultExtension = new FileExtension("msz");

  public static final Node2[] DEFAULT_VALUE_TYPES = {Node2.DEFAULT};

  // ---------------------------------------------------------------------
  // Operations generiques d'ecriture de fichiers
  // ---------------------------------------------------------------------

  /**
   * Construit un document XML listant les groupes et les items du conteneur.
   *
   * @param file      fichier cible (non utilise)
   * @param container conteneur possedant les items
   * @param frame     referentiel (non utilise)
   * @return vrai si le document a ete construit ; faux en cas d'erreur de configuration XML
   */
  public static boolean writeXml(File file, Container2 container, Frame2 frame) {
    try {
      Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element rootElement = document.createElement(STRINGS[66]);
      document.appendChild(rootElement);

      if (container instanceof Document3) {
        ((Document3) container).forEachGroup((Consumer<Document3>) c -> rootElement.appendChild(document.createElement(c.getName())));
      }

      for (Item item : Document3.collectItems(container)) {
        rootElement.appendChild(document.createElement(item.getGroupName()));
      }
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      final String[] strings = STRINGS;
      transformer.setOutputProperty(strings[27], strings[101]);
      transformer.setOutputProperty(strings[13], "");
      return true;
    } catch (ParserConfigurationException | TransformerException e) {
      Log.LOGGER.debug(Log.describe(e));
      return false;
    }
  }

  /** Encodage standard du projet. */
  private static Charset defaultCharset() {
    return Charset.forName(String.valueOf(STRINGS[59]));
  }

  /**
   * Ouvre un {@link BufferedWriter} vers le chemin fourni.
   * Le fichier est créé ou tronqué si nécessaire.
   * <p>
   * L'appelant est responsable de la fermeture du writer (try-with-resources).
   *
   * @param path chemin cible de la destination
   * @return writer ouvert en écriture
   * @throws IOException en cas d'erreur d'accès au fichier
   */
  public static BufferedWriter openWriter(Path path) throws IOException {
    File file = resolveFile(path);
    Charset charset = defaultCharset();
    return new BufferedWriter(new FileWriter(file, charset));
  }

  private static File resolveFile(Path path) {
    return labelJ.resolvePath(path, true).toFile();
  }

  /**
   * Ouvre un {@link BufferedReader} depuis le chemin fourni.
   * <p>
   * L'appelant est responsable de la fermeture du reader.
   *
   * @param path chemin source du fichier à lire
   * @return reader ouvert en lecture
   * @throws IOException en cas d'erreur d'accès au fichier
   */
  public static BufferedReader openReader(Path path) throws IOException {
    File file = resolveFile(path);
    Charset charset = defaultCharset();
    return new BufferedReader(new FileReader(file, charset));
  }

  /**
   * Lit toutes les lignes d'un fichier en une liste.
   *
   * @param path chemin du fichier source
   * @return liste des lignes du fichier
   * @throws IOException en cas d'erreur d'accès au fichier
   */
  public static List<String> readLines(Path path) throws IOException {
    return Files.readAllLines(path, defaultCharset());
  }

  public static boolean writeGroupedFiles(Path path, Map<String, List<Item>> mszItemsGroupedByMimeType) {
    for (Map.Entry<String, List<Item>> entry : mszItemsGroupedByMimeType.entrySet()) {
      String mimeType = entry.getKey();
      List<Item> items = entry.getValue();
      Logger logger = Log.LOGGER;
      final String[] strings = STRINGS;
      logger.info(strings[129], mimeType);
      boolean writeSuccess = GroupWriter.write(path, mimeType, items, LoggingProgress.INSTANCE);
      if (!writeSuccess) {
        Log.LOGGER.error(strings[32], mimeType);
        return false;
      }
    }
    return true;
  }

  /**
   * Formate une valeur typée avec la locale française et l'ajoute au collecteur.
   *
   * @param key    clé de la valeur
   * @param value  valeur brute à formater
   * @param output collecteur de chaînes formatées
   */
  public static void putFormatted(BindingKey key, Object value, Map<BindingKey, String> output) {
    String formatted = formatValue(value, FRENCH_LOCALE, DEFAULT_PRECISION);
    output.put(key, formatted);
  }

  public static String formatValue(Object value, Locale locale, int precision) {
    if (value == null)
      return null;
    String formatted;
    if (value instanceof Quantity<?>) {
      Quantity<?> quantity = (Quantity<?>) value;
      formatted = formatQuantity(quantity, locale, precision);
    } else if (value instanceof Color) {
      Color color = (Color) value;
      formatted = ValueFormatter.format(color);
    } else if (value instanceof Number) {
      Number number = (Number) value;
      if (ValueFormatter.isWholeNumber(number)) {
        formatted = number.toString();
      } else {
        formatted = NumericFormatter.format(number, precision, 1, locale);
      }
    } else if (value instanceof DesktopOpener) {
      formatted = value.toString();
    } else if (value instanceof String) {
      return (String) value;
    } else if (value instanceof Boolean || value instanceof Path || value.getClass().isEnum()) {
      return value.toString();
    } else {
      Log.LOGGER.error(STRINGS[33], value);
      formatted = value.toString();
    }
    return CollectionUtil.sanitize(formatted);
  }

  /**
   * Formate une grandeur physique dans l'unité de base définie par son ChangeKind.
   */
  private static String formatQuantity(Quantity<?> quantity, Locale locale, int precision) {
    ChangeKind kind = quantity.getKind();
    switch (kind) {
      case LENGTH:
        return quantity.convertTo(LengthUnit.METRE).format(precision, locale);
      case SURFACE:
        return quantity.convertTo(LengthUnit2.METRE2).format(precision, locale);
      case VOLUME:
        return quantity.convertTo(VolumeUnit.METRE3).format(precision, locale);
      case ANGLE:
        return quantity.convertTo(RadianUnit.RADIAN).format(precision, locale);
      case TIME:
        return quantity.convertTo(TimeUnit2.SECONDS).format(precision, locale);
      default:
        break;
    }
    return quantity.format(precision, locale);
  }

  /**
   * Groupe les items d'un document par leur nom de groupe.
   *
   * @param document le document contenant les items
   * @return map nom → liste d'items partageant ce nom
   */
  public static Map<String, List<Item>> groupByName(Container2 document) {
    return groupItemsByName(Document3.collectItems(document));
  }

  /**
   * Groupe une liste d'items par leur nom de groupe.
   *
   * @param items liste d'items à regrouper
   * @return map nom → liste d'items partageant ce nom
   */
  public static Map<String, List<Item>> groupItemsByName(List<Item> items) {
    Map<String, List<Item>> map = new HashMap<>();
    if (items == null)
      return map;
    for (Item item : items) {
      String groupName = item.getGroupName();
      List<Item> group = map.get(groupName);
      if (group == null) {
        group = new ArrayList();
        map.put(groupName, group);
      }
      group.add(item);
    }
    return map;
  }

  /**
   * Écrit un rapport textuel du conteneur dans le fichier.
   *
   * @param file      cible texte du rapport
   * @param container source des éléments à documenter
   * @param colors    couleurs transmises au conteneur pour le rapport
   * @param frame     référentiel transmis au conteneur
   * @return succès de l'ecriture
   */
  public static boolean writeReport(File file, Container2 container, ArrayList<Color> colors, Frame2 frame) {
    List<String> lines = new ArrayList<String>();
    Document2 doc = Document2.getInstance();
    String appName = doc.getApplicationName();
    String appVersion = doc.getApplicationVersion();
    final String[] strings = STRINGS;
    lines.add(strings[99] + appName + strings[105] + appVersion + "");
    lines.add("");
    lines.add(new SimpleDateFormat(strings[18]).format(new Date()));
    lines.add(strings[21]);
    lines.add(strings[74]);
    lines.add(strings[108]);
    lines.add(strings[80]);
    lines.add(strings[77]);
    lines.add("" + container.getName());
    container.appendReport(lines, 0, container, colors, frame);
    lines.add(strings[115]);
    lines.add(strings[100]);
    lines.add("");
    String report = String.join(NEWLINE, lines);

    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
      writer.write(report);
      return true;
    } catch (IOException e) {
      Log.LOGGER.error(STRINGS[5] + Log.describe(e));
      return false;
    }
  }

  /**
   * Indique si le type fait partie des types supportés.
   *
   * @param type type à tester
   * @return vrai si supporté
   */
  public static boolean isSupportedType(Node2 type) {
    return FileValidator.MSZ.equals(type) || FileValidator.VSZ.equals(type);
  }

  /**
   * Vérifie si le filtre correspond à un format de fichiers source supporté.
   *
   * @param kind filtre de fichiers à vérifier
   * @return vrai si supporté
   */
  public static boolean isSupportedKind(Filter kind) {
    return FileValidator.MSZ.accepts(kind) ||
            FileValidator.MSZ2.accepts(kind) ||
            FileValidator.VSZ.accepts(kind);
  }

  /**
   * Écrit le rapport textuel avec une liste de couleurs contenant un seul élément null.
   *
   * @param file      cible texte du rapport
   * @param container source des éléments à documenter
   * @param frame     référentiel transmis au conteneur
   * @return succès de l'ecriture
   */
  public static boolean writeReportSimple(File file, Container2 container, Frame2 frame) {
    ArrayList<Color> arrayList = new ArrayList(64);
    arrayList.add(null);
    return writeReport(file, container, arrayList, frame);
  }

  /**
   * Écrit le rapport complet en ignorant le résultat.
   */
  public static void saveReport(File file, Container2 container, Frame2 frame, boolean flag) {
    writeFullReport(file, container, frame, flag);
  }

  /**
   * Exporte les informations du conteneur dans un fichier texte, puis les
   * segments des surfaces dans un second fichier si besoin.
   *
   * @param file      fichier de sortie texte
   * @param container source des éléments à documenter
   * @param frame     référentiel contenant l'échelle
   * @param flag      option transmise au conteneur
   * @return vrai si toutes les écritures ont réussi
   */
  public static boolean writeFullReport(File file, Container2 container, Frame2 frame, boolean flag) {
    SimpleDateFormat dateFormat = new SimpleDateFormat(String.valueOf(STRINGS[102]));
    List<String> lines = new ArrayList();
    String projetId = AppContext.defaultName();
    AppContext contexte = AppContext.current();
    if (contexte != null) {
      projetId = contexte.getName() + "" + contexte.getVersion();
    }
    final String[] strings1 = STRINGS;
    lines.add(strings1[12]);
    String appName = Document2.getInstance().getApplicationName();
    lines.add(strings1[84] + appName);
    lines.add(strings1[82]);
    lines.add(strings1[0]);
    String dateStr = dateFormat.format(new Date());
    lines.add(strings1[78] + dateStr);
    lines.add(strings1[56] + projetId);
    lines.add(strings1[36]);
    lines.add(strings1[106]);
    container.appendDetailedReport(lines, 0, container, frame, strings1[96], flag);
    String contenuTexte = String.join(NEWLINE, lines);
    boolean success = false;
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
      writer.write(contenuTexte);
      success = true;
    } catch (IOException e) {
      Log.LOGGER.error(STRINGS[127] + Log.describe(e));
    }

    boolean surfaceSuccess = true;

    // ---------------------------------------------------------------------
    // Extraction des segments des surfaces
    // ---------------------------------------------------------------------

    Document3 surface = null;
    List<ArcShape> ms = new ArrayList<>();
    if (container instanceof ArcShape) {
      surface = ((ArcShape) container).getGroup();
      ms.add((ArcShape) container);
    } else if (container instanceof Document3) {
      Document3 surfaceTmp = (Document3) container;
      surfaceTmp.forEachItem(i -> {
        if (i instanceof ArcShape) {
          ms.add((ArcShape) i);
        }
      });
      surface = surfaceTmp;
    }

    if (!CollectionUtil.isEmpty(ms) && surface != null) {
      List<String> stringsSurface = new ArrayList<String>();
      final String TAB = "\t";
      final String EMPTY = "";

      boolean hasSurfacesExported = false;

      stringsSurface.add(strings1[41]);
      String surfaceAppName = Document2.getInstance().getApplicationName();
      stringsSurface.add(strings1[122] + surfaceAppName);
      stringsSurface.add(strings1[92]);
      stringsSurface.add(strings1[4]);
      String surfaceStrDate = dateFormat.format(new Date());
      stringsSurface.add(strings1[111] + surfaceStrDate);
      stringsSurface.add(strings1[107] + projetId);
      stringsSurface.add(strings1[19]);
      for (ArcShape m : ms) {
        if (!m.isExported()) {
          continue;
        }
        List<? extends Tuple3f> points = m.getPoints(false);
        if (CollectionUtil.isEmpty(points)) {
          continue;
        }
        if (points.size() < 2) {
          continue;
        }
        hasSurfacesExported = true;
        final String uniteStr =
                m.getGroup().getPath().relativeTo(surface.getPath());
        String nomFormate = m.getName().replaceAll(" ", "");

        String name = strings1[15] + nomFormate + TAB + strings1[79] + EMPTY + uniteStr + EMPTY;
        String extra = cleanText(m.getComment());
        if (!CollectionUtil.isBlank(extra)) {
          String replace = extra.replace(EMPTY, "");
          name = name + TAB + strings1[1] + EMPTY + replace + EMPTY;
        }
        stringsSurface.add(name);

        // Exporter les segments de la surface, fermés si la forme l'est
        for (int i = 0, length = points.size() + (m.isClosed() ? 1 : 0); i < length - 1; i++) {

          Point3 p = new Point3(points.get(i));
          Point3 p1 = new Point3(points.get((i + 1) % points.size()));

          String point1Str = formatPoint(p, m.getAccount(), frame, null);
          String point2Str = formatPoint(p1, m.getAccount(), frame, null);

          String ar = formatScaledLength(2.0F * m.getHalfWidth(false), frame);

          String s2 = strings1[31] + TAB + strings1[49] + point1Str + TAB + strings1[22] + point2Str + TAB + strings1[130] + EMPTY + ar + EMPTY;
          stringsSurface.add(s2);
        }
      }
      if (hasSurfacesExported) {
        String baseName = FileFunctions.removeExtension(file.getAbsolutePath());
        File fileSurface = new File(baseName + STRINGS[69]);

        String surfaceString = String.join(NEWLINE, stringsSurface);
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(fileSurface))) {
          writer.write(surfaceString);
        } catch (IOException e) {
          Log.LOGGER.error(STRINGS[85] + Log.describe(e));
          surfaceSuccess = false;
        }
      }
    }
    if (success && surfaceSuccess) {
      return true;
    }
    return false;
  }

  /**
   * Retourne un nom d'etiquette propre en supprimant les espaces.
   *
   * @param label     valeur textuelle associée
   * @param i         index pour obtenir un label par défaut
   * @param container conteneur dont le préfixe peut être ajouté
   * @param isSurface ajoute le préfixe du conteneur si vrai
   * @return label assaini
   */
  public static String formatName(String label, int i, Container2 container, boolean isSurface) {
    String indexLabel = "" + CollectionUtil.normalize(CollectionUtil.isBlank(label) ? Item.defaultName(i)
            : label);
    if (isSurface && container instanceof Document3) {
      indexLabel = ((Document3) container).getPrefix(container, true) + indexLabel;
    }
    return indexLabel.replaceAll(" ", "");
  }

  /**
   * Normalise une chaine libre pour l'export en supprimant les retours a la ligne.
   *
   * @param str contenu brut entre par l'utilisateur.
   * @return chaine normalisee, vide si {@code str} est null.
   */
  public static String cleanText(String str) {
    if (str != null)
      return CollectionUtil.normalize(str.replace("\n", ""));
    return "";
  }

  /**
   * Formate un point en texte lisible pour le rapport.
   *
   * @param point           point brut issu du modèle
   * @param account2        compte associé (non utilisé)
   * @param frame           référentiel utilisé pour projeter le point
   * @param additionalLabel étiquette ajoutée en fin de chaîne si non vide
   * @return chaine formatée avec coordonnées et étiquette éventuelle
   */
  public static String formatPoint(Point3 point, Account2 account2, Frame2 frame, String additionalLabel) {
    // Appliquer la transformation du référentiel
    Point3 p = DefaultFilter.transform(new Point3(point), frame);

    float x = p.x * 1000, y = p.y * 1000, z = p.z * 1000;

    final String xStr = String.format(Locale.US, String.valueOf(STRINGS[126]), x);
    final String yStr = String.format(Locale.US, String.valueOf(STRINGS[126]), y);
    final String zStr = String.format(Locale.US, String.valueOf(STRINGS[126]), z);
    String label = CollectionUtil.isBlank(additionalLabel) ? "" : STRINGS[30] + additionalLabel;
    final String[] strings = STRINGS;
    String s = strings[110] + xStr + strings[28] + yStr + strings[25] + zStr + strings[116] + label;

    if (Workspace.current() == null)
      ItemQuery.setState(new String[2]);
    return s;
  }

  /**
   * Compose la transformation avec le référentiel et celui du compte, puis la formate.
   *
   * @param vectorBase transformation à exprimer
   * @param vector     référentiel appliqué avant la transformation
   * @param to         compte fournissant le référentiel final
   * @return transformation composée formatée
   */
  public static String formatVector(Matrix4 vectorBase, Frame2 vector, Account2 to) {
    Frame2 vectorBase2 = Transforms.multiply(new Object[]{vector, vectorBase});
    Frame2 vectorBase3 = Transforms.multiplyAll(new Frame2[]{to.getFrame(false), vectorBase2});
    return DefaultFilter.format(new Matrix4(vectorBase3), true, false);
  }

  /**
   * Formate une coordonnée après conversion.
   *
   * @param value valeur brute
   * @return valeur numérique formatée
   */
  public static String formatCoordinate(double value) {
    double dist = Distance.convert(value);
    return String.format(Locale.US, String.valueOf(STRINGS[126]), dist) + STRINGS[52];
  }

  /**
   * Applique l'échelle de la scène à une grandeur scalaire.
   *
   * @param scl   grandeur sans échelle (ex. demi-épaisseur).
   * @param frame référentiel contenant l'échelle courante, ou null pour une échelle de 1.
   * @return valeur formatée en string.
   */
  public static String formatScaledLength(double scl, Frame2 frame) {
    double damageScale = frame != null ? frame.getScale() : 1;
    scl = scl * damageScale * 1000;
    return String.format(Locale.US, String.valueOf(STRINGS[9]), scl) + STRINGS[10];
  }

  /**
   * Retourne le symbole d'unite lisible.
   *
   * @param unit unité système
   * @return symbole de l'unité, ou la valeur par défaut si inconnue
   */
  public static String unitSymbolFor(String unit) {
    String upper = unit.toUpperCase();
    if (upper.equals(STRINGS[35])) {
      return STRINGS[96];
    }
    if (upper.equals(STRINGS[11])) {
      return STRINGS[131];
    }
    return STRINGS[128];
  }

  public static boolean writeGroupedFilesQuietly(Path dir, Map<String, List<Item>> grouped) {
    for (Map.Entry<String, List<Item>> entry : grouped.entrySet()) {
      String mimeType = entry.getKey();
      List<Item> items = entry.getValue();
      boolean ok = writeMetadataFile(dir, mimeType, items);
      if (!ok) {
        return false;
      }
    }
    return true;
  }

  public static boolean writeGroupedFilesStrictly(Path dir, Map<String, List<Item>> grouped) {
    for (Map.Entry<String, List<Item>> entry : grouped.entrySet()) {
      String mimeType = entry.getKey();
      List<Item> items = entry.getValue();
      boolean ok = writeNotesFile(dir, mimeType, items);
      if (!ok) {
        return false;
      }
    }
    return true;
  }

  /**
   * Exécute l'outil indiqué avec le modèle puis le chemin de sortie en paramètres.
   *
   * @param model    fichier du modèle
   * @param toolPath outil
   * @return vrai si le code de retour est 0
   */
  public static boolean invokeTool(File model, Path toolPath) {
    Path reportPath = model.toPath().resolveSibling(STRINGS[58]);
    if (CollectionUtil.isMissing(toolPath) || !toolPath.toFile().exists()) {
      Log.LOGGER.error(STRINGS[90] + toolPath);
      return false;
    }
    boolean parent = FileFunctions.ensureWritable(reportPath, true);
    if (!parent) {
      return false;
    }
    int exitCode = CommandRunner.exec2(toolPath.toString(), model.toString(), reportPath.toString());
    if (exitCode != 0) {
      return false;
    }
    return true;
  }

  private static boolean writeMetadataFile(Path dir, String mimeType, List<Item> items) {
    if (items.isEmpty()) {
      return true;
    }
    Item first = items.get(0);
    if (!first.hasMetadata()) {
      return true;
    }
    File file = dir.resolve(labelI.fileName(mimeType, true)).toFile();
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
      String prefix = ReportStyle.DEFAULT.prefix();
      String currentDate = DateStamp.now();
      writer.write(prefix + STRINGS[23] + currentDate + "\n");
      writer.write(ReportStyle.DEFAULT.prefix() + CollectionUtil.join("\t", first.getMetadataHeaders()) + STRINGS[65]);
      for (Item m : items) {
        m.writeMetadata(writer);
      }
      return true;
    } catch (IOException e) {
      Log.LOGGER.error(STRINGS[81] + Log.describe(e));
      return false;
    }
  }

  private static boolean writeNotesFile(Path dir, String mimeType, List<Item> items) {
    if (items.isEmpty()) {
      return true;
    }
    Item mi = items.get(0);
    if (!mi.hasNotes()) {
      return true;
    }
    File file = dir.resolve(labelK.fileName(mimeType, true)).toFile();
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
      writer.write(HeaderStyle.DEFAULT.prefix() + HeaderStyle.DEFAULT.format(STRINGS[46], DateStamp.now()) + "\n");
      writer.write("\n");
      for (Item m : items) {
        m.writeNotes(writer);
      }
      return true;
    } catch (IOException e) {
      Log.LOGGER.error(STRINGS[60] + Log.describe(e));
      return false;
    }
  }

  public static boolean writeObjectsTo(File file, Container2 container2, Frame2 frame) {
    try (ObjectFileWriter w = new ObjectFileWriter(file)) {
      List<Item> items = Document3.collectItems(container2);
      if (items != null) {
        for (Item m : items) {
          m.writeObject(w, frame);
        }
      }
      return true;
    } catch (IOException e) {
      Log.LOGGER.debug(Log.describe(e));
      return false;
    }
  }

  public static boolean writeReportWithFlag(File file, Container2 container, Frame2 frame, boolean flag) {
    return writeFullReport(file, container, frame, flag);
  }

  public static boolean writeUnsupported(File file, Container2 container, Frame2 frame) {
    return false;
  }

  /**
   * Checks the files that reports are read from.
   */
  public static class FileChecker {
    /**
     * Whether the file is a readable file.
     */
    public static boolean accepts(Path file) {
      return file != null && Files.isRegularFile(file) && Files.isReadable(file);
    }
  }

  /** The ending of the reports written from the packaged template. */
  public static final FileExtension format = new FileExtension("html");

  /** The length in the frame's scale (null: a scale of 1), as {@link #formatScaledLength(double, Frame2)} gives it. */
  public static String formatLength(double length, geometry.Matrix42 frame) {
    return formatScaledLength(length * (frame != null ? frame.getScale() : 1), null);
  }

  /** As {@link #putFormatted(BindingKey, Object, Map)}. */
  public static void putValue(BindingKey key, Object value, Map<BindingKey, String> output) {
    putFormatted(key, value, output);
  }
}
