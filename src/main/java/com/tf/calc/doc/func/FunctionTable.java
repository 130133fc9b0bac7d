/*
 * Maps formula function names to row indexes and to class paths, and creates each function object
 * lazily, caching it under the name it was requested by. The static initializer fills the lookup
 * tables from FunctionEntryData and the other name tables before any method can run, so init,
 * being empty, only forces that initialization. Index-based methods read row positions in
 * functionData, whose first column is the name.
 */
package com.tf.calc.doc.func;

import com.tf.calc.doc.func.standard.text.DOLLAR;
import com.tf.common.debug.DebugSettings;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.manager.ClassManager;
import com.tf.cvcalc.base.util.LocaleUtils;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

public class FunctionTable {
   /**
    * Runs before the Hashtables below and the static block, since static initializers run in text
    * order; selectLocaleName also assigns localeNames, which keeps that value because its
    * declaration has no initializer.
    */
   public static final String localeName = selectLocaleName();
   /**
    * Must match the number of rows in FunctionEntryData; isValidIndex checks indexes against it.
    */
   private static final int FUNCTION_COUNT = 368;
   /**
    * Keyed by the requested name; a failed load is not stored, so the next call retries it.
    */
   private static Hashtable loadedFunctions = new Hashtable(300);
   /**
    * A later put for the same name, from any table, replaces the earlier class path.
    */
   private static Hashtable functionClassNames = new Hashtable(300);
   private static Object[][] functionData;
   private static Hashtable functionIndexes = new Hashtable(300);
   private static Hashtable indexOnlyFunctions = new Hashtable(150);
   private static Object[][] functionCodes;
   private static Object[][] localeNames;

   static {
      long s = System.currentTimeMillis();
      functionData = FunctionEntryData.getFunctionData();
      // Runs first so the stored indexes are row positions in functionData.
      registerEntries(functionData);
      // These tables add loadable class names but no indexes, so a name absent from functionData
      // gets -1 from indexOf.
      registerClassNames(FunctionEntryDataExtra.getFunctionData());
      registerClassNames(EngineeringFunctionNames.getFunctionNames());
      registerClassNames(FinancialFunctionNames.getFunctionNames());
      registerClassNames(InformationFunctionNames.getFunctionNames());
      registerClassNames(ExtendedMathFunctionTable.getFunctionEntries());
      functionCodes = FunctionEntryData.getFunctionCodes();
      long e = System.currentTimeMillis();
      if (DebugSettings.enabled) {
         System.out.println("functiontable inititalization durance =" + (e - s));
      }

   }

   private static void registerEntries(Object[][] entries) {
      for (int i = 0; i < entries.length; ++i) {
         Object[] entry = entries[i];
         if (entry[0] != null) {
            if (entry[1] == null) {
               indexOnlyFunctions.put(entry[0], new Integer(i));
            } else {
               functionClassNames.put(entry[0], entry[1]);
               functionIndexes.put(entry[0], new Integer(i));
            }
         }
      }

   }

   private static void registerClassNames(Object[][] entries) {
      for (int i = 0; i < entries.length; ++i) {
         Object[] entry = entries[i];
         if (entry[0] != null) {
            functionClassNames.put(entry[0], entry[1]);
         }
      }

   }

   public static void init() {
   }

   /**
    * Functions without a class are looked up second; an unknown name yields -1.
    */
   public static int indexOf(String name) {
      Integer index = (Integer)functionIndexes.get(name);
      if (index == null) {
         index = (Integer)indexOnlyFunctions.get(name);
         if (index == null) {
            return -1;
         }
      }

      return index;
   }

   /**
    * Returns null when the name has no registered class or when loading or instantiation throws.
    */
   public static final BaseFunction getFunction(String name) {
      BaseFunction function = (BaseFunction)loadedFunctions.get(name);
      if (function == null) {
         String className = (String)functionClassNames.get(name);
         if (className != null) {
            try {
               // The class path is appended to the package prefix, so "extended.math.GCD" loads
               // com.tf.calc.doc.func.extended.math.GCD.
               function = (BaseFunction)(ClassManager.getInstance().loadClass("com.tf.calc.doc.func." + className)).newInstance();
               int index = indexOf(name);
               // DOLLAR-type functions are told whether they were requested under the locale-specific name
               if (index == 13 || index == 204) {
                  if (name.equals(localeName)) {
                     ((DOLLAR)function).setLocalCurrency(true);
                  } else {
                     ((DOLLAR)function).setLocalCurrency(false);
                  }
               }

               // Cached under the requested name, so the local-currency flag set above stays tied
               // to that name.
               loadedFunctions.put(name, function);
            } catch (Exception e) {
               if (DebugSettings.enabled) {
                  e.printStackTrace();
                  System.out.println("function com.tf.calc.doc.func." + className + " loading failed");
               }
            }
         }
      }

      return function;
   }

   public static final BaseFunction getFunctionByIndex(int index) {
      return getFunction(getFunctionName(index));
   }

   public static final String getFunctionName(int index) {
      return isValidIndex(index) ? (String)functionData[index][0] : null;
   }

   /**
    * An index in range can still map to a null name.
    */
   public static final boolean isValidIndex(int index) {
      return index >= 0 && index < FUNCTION_COUNT;
   }

   public static final boolean isKnownFunction(String name) {
      // True only for names with an index, so names absent from functionData are reported unknown
      // even though getFunction can load them.
      return isValidIndex(indexOf(name));
   }

   public static final String[] getFunctionNames() {
      // Includes every name with a class from any table, sorted in String order; names whose
      // functionData class is null are left out unless another table supplies one.
      Object[] keys = functionClassNames.keySet().toArray();
      Arrays.sort(keys);
      String[] names = new String[keys.length];

      for (int i = 0; i < keys.length; ++i) {
         names[i] = (String)keys[i];
      }

      return names;
   }

   /**
    * Linear scan of functionCodes by name; an invalid index gives a null name, which equals no
    * row, so the result is -1. Column 1 is parsed from its toString form.
    */
   public static final int getFunctionCode(int index) {
      String name = getFunctionName(index);

      for (int i = 0; i < functionCodes.length; ++i) {
         if (((String)functionCodes[i][0]).equals(name)) {
            return Integer.parseInt(functionCodes[i][1].toString());
         }
      }

      return -1;
   }

   public static final String selectLocaleName() {
      // Reloads localeNames on every call; when no row's key matches the current locale key, the
      // first row's name is used.
      localeNames = FunctionEntryData.getLocaleNames();
      String locale = toLocaleKey(LocaleUtil.getLocale());

      for (int i = 0; i < localeNames.length; ++i) {
         if (((String)localeNames[i][0]).equals(locale)) {
            return localeNames[i][1].toString();
         }
      }

      return localeNames[0][1].toString();
   }

   public static final boolean isLocaleName(String name) {
      return name.equals(selectLocaleName());
   }

   private static String toLocaleKey(Locale locale) {
      return LocaleUtils.getLocaleKey(locale);
   }
}
