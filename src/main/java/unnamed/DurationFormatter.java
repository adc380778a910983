package unnamed;

import e.Vector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DurationFormatter {

   private static final String EMPTY = "";
   private static final String NEWLINE = "\n";
   private static int[] flags;
   private static final String[] STRINGS;

   // decodes the string table
   static {
      String[] decoded = new String[35];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\r';
      setFlags(null);
      int pos = -1;
      java.util.Arrays.fill(decoded, "");
      outer:
      while (true) {
         if (dataLength == 0) { STRINGS = decoded; break; }
         int key = 75;
         pos++;
         String chunk = data.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            // a chunk of at most one character is decoded before the first bounds check
            boolean check = chars.length > 1;
            while (!check || index < chars.length) {
               int mask;
               switch (index % 7) {
                  case 0:
                     mask = 55;
                     break;
                  case 1:
                     mask = 62;
                     break;
                  case 2:
                     mask = 85;
                     break;
                  case 3:
                     mask = 74;
                     break;
                  case 4:
                     mask = 88;
                     break;
                  case 5:
                     mask = 122;
                     break;
                  default:
                     mask = 83;
                     break;
               }
               chars[index] = (char) (chars[index] ^ (key ^ mask));
               index++;
               check = true;
            }
            String value = new String(chars).intern();
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     break;
                  }
                  STRINGS = decoded;
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                     chunkLength = data.charAt(pos);
                     continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0002';
                  pos = -1;
                  break;
            }
            key = 49;
            pos++;
            chunk = data.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   public static float round3(double value)
   {
      return (int)(value*1000)/1000.f;
   }

   @Deprecated
   public static e.Transform buildRotationMatrix(double x1, double y1, double x2, double y2, double t, double a)
   {
      int[] currentFlags = getFlags();
      float y_2 = (float)y2;
      float x_2 = (float)x2;
      float y_1 = (float)y1;
      float x_1 = (float)x1;

      float t_h = (float)t;

      float ax = x_2-x_1, ay = y_2-y_1;
      float norm = (float) Math.sqrt(ax*ax+ay*ay);
      float k = (norm-ay)/t_h;
      float dx = 0;
      float dy = 0;

      float c;
      float s;
      e.Transform rot = new e.Transform();
      rot.setIdentity();

      if(a <= k)
      {

         float theta = (float) Math.sqrt(norm*norm-(ay+a*t_h)*(ay+a*t_h));
         c = (ay*(ax-theta)+(float)a*t_h*ax)/(norm*norm);
         s = (c*ay+theta)/ax;
         // with the flags set, the plain direction is used instead
         if (currentFlags != null) {
            c = ax/norm;
            s = ay/norm;
         }
      }
      else
      {
         c = ax/norm;
         s = ay/norm;
      }


      rot.m00 = s; rot.m01 = -c;
      rot.m10 = c; rot.m11 = s;

      dx = x_2*(1-s)+y_2*c;
      dy = y_2*(1-s)-x_2*c;

      rot.m03 = dx;
      rot.m13 = dy;

      return rot;
   }

   @Deprecated
   public static e.Transform buildBasisMatrix(e.Point target, e.Point pos, Vector aVectorFragment,
      Vector bVectorFragment, double t,double dt,boolean s)
   {
      Vector d = VectorUtil.cross(aVectorFragment, bVectorFragment);

      e.Transform b = new e.Transform();
      b.setIdentity();
      b.m00 = aVectorFragment.x;
      b.m01 = aVectorFragment.y;
      b.m02 = aVectorFragment.z;

      b.m10 = bVectorFragment.x;
      b.m11 = bVectorFragment.y;
      b.m12 = bVectorFragment.z;

      int[] currentFlags = getFlags();
      b.m20 = d.x;
      b.m21 = d.y;
      b.m22 = d.z;

      e.Transform bin = new e.Transform(b);
      bin.invert();

      double x1 = b.m00*target.x+b.m01*target.y+b.m02*target.z;
      double y1 = b.m10*target.x+b.m11*target.y+b.m12*target.z;
      double x2 = b.m00*pos.x+ b.m01*pos.y+ b.m02*pos.z;
      double y2 = b.m10*pos.x+b.m11*pos.y+ b.m12*pos.z;

      e.Transform td = buildRotationMatrix(x1,y1,x2,y2,t,s ? 1-dt : dt);

      if(s)
      {
         e.Transform tt = buildRotationMatrix(x1,y1,x2,y2,t,1);
         e.Transform ttt = new e.Transform(tt);
         ttt.invert();

         td.mul(ttt);
      }

      e.Transform m = new e.Transform();
      m.setIdentity();

      m.mul(bin);
      m.mul(td);
      m.mul(b);

      if (currentFlags != null) {
         FlagHolder.setFlags(new FlagHolder[5]);
      }

      return m;
   }


   public static void parseDate(String datString, Calendar gc)
   {
      SimpleDateFormat simpleDateFormat = null;

      simpleDateFormat = new SimpleDateFormat(STRINGS[27], Locale.FRANCE);

      Date curDate = new Date();

      try {
         curDate = simpleDateFormat.parse(datString);
      } catch (ParseException e) {

         simpleDateFormat = new SimpleDateFormat(STRINGS[16], Locale.FRANCE);
         try {
            curDate = simpleDateFormat.parse(datString);
         } catch (ParseException e2) {
            // neither format matched: split the date part by hand
            String dates = datString.split(" ")[1];
            String[] splitted = dates.split(STRINGS[8]);
            int year = Integer.parseInt(STRINGS[33] + splitted[2]);
            int month = Integer.parseInt(splitted[1]) - 1 ;
            int date = Integer.parseInt(splitted[0]);
            gc.set(year,month,date);
            int month1 = gc.get(Calendar.MONTH);
            int hour = gc.get(Calendar.HOUR_OF_DAY);
            int intyear = gc.get(Calendar.YEAR);
            int calendar = gc.get(Calendar.DATE);
            return;
         }
      }
      gc.setTime(curDate);
   }

   public static String formatDuration(long dur)
   {
      double milli = dur;
      long days = (long)(milli/TimeUnit2.convert(1, TimeUnit2.DAY));milli = milli%TimeUnit2.convert(1, TimeUnit2.DAY);
      long hours = (long)(milli/TimeUnit2.convert(1, TimeUnit2.HOURS));milli = milli%TimeUnit2.convert(1, TimeUnit2.HOURS);
      long minutes = (long)(milli/TimeUnit2.convert(1, TimeUnit2.MINUTES));milli = milli%TimeUnit2.convert(1, TimeUnit2.MINUTES);
      long seconds = (long)(milli/TimeUnit2.convert(1, TimeUnit2.SECONDS));milli = milli%TimeUnit2.convert(1, TimeUnit2.SECONDS);
      long millisecs = (long)(milli/TimeUnit2.convert(1, TimeUnit2.MILLISECONDS));milli = milli%TimeUnit2.convert(1, TimeUnit2.MILLISECONDS);

      String durationString = "";
      durationString += (days != 0 ?days + STRINGS[21]:"");
      durationString += (hours != 0 ? hours + STRINGS[25]:"");
      durationString += (minutes != 0 ? minutes + STRINGS[4]:"");
      durationString += (seconds != 0 ? seconds + STRINGS[26]:"");
      durationString += (millisecs != 0 ? millisecs + STRINGS[22]:"");

      if (FlagHolder.getFlags() == null) {
         setFlags(new int[4]);
      }

      return durationString;
   }

   public static TimeUnit2 largestUnit(long dur) {
      TimeUnit2 unit = TimeUnit2.SECONDS;
      double milli = dur;
      long days = (long)(milli/TimeUnit2.convert(1, TimeUnit2.DAY));milli = milli%TimeUnit2.convert(1, TimeUnit2.DAY);
      if (days != 0) {return TimeUnit2.DAY;}
      long hours = (long)(milli/TimeUnit2.convert(1, TimeUnit2.HOURS));milli = milli%TimeUnit2.convert(1, TimeUnit2.HOURS);
      if (hours != 0) {return TimeUnit2.HOURS;}
      long minutes = (long)(milli/TimeUnit2.convert(1, TimeUnit2.MINUTES));milli = milli%TimeUnit2.convert(1, TimeUnit2.MINUTES);
      if (minutes != 0) {return TimeUnit2.MINUTES;}
      long seconds = (long)(milli/TimeUnit2.convert(1, TimeUnit2.SECONDS));milli = milli%TimeUnit2.convert(1, TimeUnit2.SECONDS);
      if (seconds != 0) {return TimeUnit2.SECONDS;}
      long millisecs = (long)(milli/TimeUnit2.convert(1, TimeUnit2.MILLISECONDS));milli = milli%TimeUnit2.convert(1, TimeUnit2.MILLISECONDS);
      if (millisecs != 0) {return TimeUnit2.MILLISECONDS;}

      return unit;
   }

   public static String formatDateTime(Calendar gc)
   {
      String datetime = "";

      int month = gc.get(Calendar.MONTH)+1;
      int year = gc.get(Calendar.YEAR);
      int date = gc.get(Calendar.DATE);
      int hour = gc.get(Calendar.HOUR_OF_DAY);
      int minute = gc.get(Calendar.MINUTE);
      datetime += date < 10 ? "" : "";
      datetime += date;

      datetime += "";
      datetime += month < 10 ? "" : "";
      datetime += month;
      datetime += "";
      datetime += year;
      datetime += hour < 10 ? STRINGS[13] : " ";
      datetime += hour;
      datetime += "";
      datetime += minute < 10 ? "" : "";
      datetime += minute;

      return datetime;
   }

   static public boolean writeHeader(DataOutputStream out)
   {
      try {
         String s = "";
         s += STRINGS[29];s += "";
         s += STRINGS[34];s += "";
         s += STRINGS[0];s += "";
         s += STRINGS[19];s += "";
         s += STRINGS[18];s += "";
         s += "\n";
         out.writeBytes(s);
      } catch (Exception e) {
         Log.verbose.debug(Log.stackTrace(e));
      }
      return true;
   }

   static public boolean writeSortedMap(DataOutputStream out, HashMap<String, Integer> unsortedMap)
   {
      int[] currentFlags = getFlags();
      TreeMap<Integer,String> sortedMap = new TreeMap();
      Iterator<Map.Entry<String, Integer>> entries = unsortedMap.entrySet().iterator();
      // with the flags set, the first entry is taken without asking hasNext()
      boolean checkNext = currentFlags == null;
      while (!checkNext || entries.hasNext()) {
         Map.Entry<String, Integer> entry = entries.next();
         sortedMap.put(entry.getValue(),entry.getKey());
         checkNext = true;
      }
      try {
         String s = "";
         Iterator<Map.Entry<Integer, String>> sortedEntries = sortedMap.entrySet().iterator();
         checkNext = currentFlags == null;
         while (!checkNext || sortedEntries.hasNext()) {
            Map.Entry<Integer,String> entry = sortedEntries.next();
            s += entry.getValue();
            s += ("");
            checkNext = true;
         }
         out.writeBytes(s + "\n");
      } catch (Exception e) {
         Log.verbose.debug(Log.stackTrace(e));
      }
      return true;
   }

   static public CheckRow addCheckRow(JPanel panel, String text, int row)
   {
      return addCheckRow(panel, text, row, "", "", "", true, true);
   }

   static public EntryEditor addFieldRow(JPanel panel, String text, String doubletext, e.Transform startIt, AtomicInteger rowCounter)
   {
      return addFieldRow(panel,text,doubletext,startIt,rowCounter,true);
   }

   static public EntryEditor addFieldRow(JPanel panel, String text, String doubletext, e.Transform startIt, AtomicInteger rowCounter,boolean doDifferential)
   {
      EntryEditor entry = new EntryEditor();

      entry.label = new JLabel(text + "");
      entry.title = doubletext;
      entry.withDiff = doDifferential;

      panel.add(entry.label, STRINGS[6] + rowCounter.get() + STRINGS[20]);

      JLabel diff;
      entry.value = startIt;

      entry.xField = new JTextField();
      entry.xField.setColumns(10);
      entry.xField.setText(startIt != null ? "" + round3(startIt.m03) : "");
      panel.add(entry.xField, STRINGS[23] + rowCounter.get() + STRINGS[31]);
      float value = 0.f;

      if(doDifferential) {
         value = Float.parseFloat(entry.xField.getText());
         diff = new JLabel();
         entry.xDiff = diff;

         diff.setText("" + doubletext + STRINGS[14] + (value-startIt.m03 >= 0 ? STRINGS[15] : "") + round3(value-startIt.m03) + "");
         panel.add(diff, STRINGS[23] + (rowCounter.get()+1) + STRINGS[20]);
      }


      entry.yField = new JTextField();
      entry.yField.setColumns(10);
      entry.yField.setText(startIt != null ? "" + round3(startIt.m13) : "");
      panel.add(entry.yField, STRINGS[11] + rowCounter.get() + STRINGS[20]);
      if(doDifferential) {
         value = Float.parseFloat(entry.yField.getText());
         diff = new JLabel();
         entry.yDiff = diff;

         diff.setText("" + doubletext + STRINGS[9] + (value-startIt.m13 >= 0 ? STRINGS[12] : "") + round3(value-startIt.m13) + "");
         panel.add(diff, STRINGS[11] + (rowCounter.get()+1) + STRINGS[20]);
      }


      entry.zField = new JTextField();
      entry.zField.setColumns(10);
      entry.zField.setText(startIt != null ? "" + round3(startIt.m23) : "");
      panel.add(entry.zField, STRINGS[28] + rowCounter.get() + STRINGS[20]);
      if(doDifferential) {
         value = Float.parseFloat(entry.zField.getText());
         diff = new JLabel();
         entry.zDiff = diff;

         diff.setText("" + doubletext + STRINGS[3] + (value-startIt.m23 >= 0 ? STRINGS[12] : "") + round3(value-startIt.m23) + "");
         panel.add(diff, STRINGS[28] + (rowCounter.get()+1) + STRINGS[20]);
      }

      rowCounter.set(rowCounter.get() + 2);


      return entry;
   }

   static public CheckRow addCheckRow(JPanel panel, String text, int row, String val1, String val2, String val3, boolean enabled, boolean action)
   {
      final CheckRow checkRow = new CheckRow();
      checkRow.name = text;
      checkRow.enabledBox = new JCheckBox(text, false);
      checkRow.enabledBox.setSelected(enabled);

      checkRow.subBox = new JCheckBox(STRINGS[5], false);
      checkRow.subBox.setSelected(action);

      final JLabel valuesLabel = new JLabel(STRINGS[2]);
      valuesLabel.setEnabled(false);


      checkRow.first = new JTextField(val1);
      checkRow.first.setColumns(10);
      checkRow.first.setEnabled(false);

      checkRow.second = new JTextField(val2);
      checkRow.second.setColumns(10);
      checkRow.second.setEnabled(false);

      checkRow.third = new JTextField(val3);
      checkRow.third.setColumns(10);
      checkRow.third.setEnabled(false);

      checkRow.subBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            JCheckBox source = (JCheckBox)e.getSource();

            valuesLabel.setEnabled(source.isSelected());
            checkRow.first.setEnabled(source.isSelected());
            checkRow.second.setEnabled(source.isSelected());
            checkRow.third.setEnabled(source.isSelected());
         }
      });



      checkRow.enabledBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            final JCheckBox eBox = (JCheckBox) e.getSource();
            boolean value = eBox.isSelected();
            checkRow.subBox.setEnabled(value);
            checkRow.subBox.setSelected(false);

            if(!value)
            {
               valuesLabel.setEnabled(value);
               checkRow.first.setEnabled(value);
               checkRow.second.setEnabled(value);
               checkRow.third.setEnabled(value);
            }
         }
      });

      panel.add(checkRow.enabledBox, STRINGS[17] + row + STRINGS[32]);
      if(action) {
         panel.add(checkRow.subBox, STRINGS[10] + row + STRINGS[20]);
         panel.add(valuesLabel, STRINGS[7] + row + STRINGS[20]);
         panel.add(checkRow.first, STRINGS[30] + row + STRINGS[20]);
         panel.add(checkRow.second, STRINGS[24] + row + STRINGS[20]);
         panel.add(checkRow.third, STRINGS[1] + row + STRINGS[20]);
      }

      return checkRow;
   }

   static public void readRowInto(CheckRow checkRow, SliderSpec spec)
   {
      if(checkRow == null || spec == null)
         return;

      spec.set(checkRow.name,
         checkRow.enabledBox.isSelected(),
         checkRow.subBox.isSelected(),
         Float.parseFloat(checkRow.first.getText()),
         Float.parseFloat(checkRow.second.getText()),
         Float.parseFloat(checkRow.third.getText()));
   }

   static public void writeRowFrom(SliderSpec spec, CheckRow checkRow)
   {
      checkRow.enabledBox.setSelected(spec.enabled);
      checkRow.subBox.setSelected(spec.detailed);
      float v1 = spec.x;
      float v2 = spec.y;
      float v3 = spec.z;
      checkRow.first.setText(""+v1);checkRow.second.setText(""+v2);checkRow.third.setText(""+v3);
      checkRow.subBox.setEnabled(false);
      checkRow.first.setEnabled(false);checkRow.second.setEnabled(false);checkRow.third.setEnabled(false);

      if(spec.enabled) {
         checkRow.subBox.setEnabled(true);
         if(spec.detailed) {
            checkRow.first.setEnabled(true);checkRow.second.setEnabled(true);checkRow.third.setEnabled(true);
         }
      }
   }

   public static void setFlags(int[] newFlags)
   {
      flags = newFlags;
   }

   public static int[] getFlags()
   {
      return flags;
   }

   /** Reads the row into the axis: on/off, shown, and its least value, greatest value and step. */
   static public void readRowInto(CheckRow checkRow, Axis axis)
   {
      if(checkRow == null || axis == null)
         return;
      axis.enabled = checkRow.enabledBox.isSelected();
      axis.visible = checkRow.subBox.isSelected();
      axis.min = Float.parseFloat(checkRow.first.getText());
      axis.max = Float.parseFloat(checkRow.second.getText());
      axis.tickSpacing = Float.parseFloat(checkRow.third.getText());
   }

   /** Shows the axis in the row, as {@link #writeRowFrom(SliderSpec, CheckRow)} shows a setting. */
   static public void writeRowFrom(Axis axis, CheckRow checkRow)
   {
      SliderSpec spec = new SliderSpec();
      spec.set(axis.name, axis.enabled, axis.visible, (float) axis.min, (float) axis.max, (float) axis.tickSpacing);
      writeRowFrom(spec, checkRow);
   }
}
