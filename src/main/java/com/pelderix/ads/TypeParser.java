package com.pelderix.ads;

import android.util.Log;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class TypeParser {

    // Maps short type names to their classes
    private static final Map<String, Class<?>> classesByName = new HashMap<>();

    // Feed the names into the cache
    static {
        // Only lowercase "string" maps to String, so "String" falls through to Class.forName and
        // fails there.
        TypeParser.classesByName.put("string", String.class);
        TypeParser.classesByName.put("boolean", boolean.class);
        TypeParser.classesByName.put("Boolean", Boolean.class);
        TypeParser.classesByName.put("byte", byte.class);
        TypeParser.classesByName.put("Byte", Byte.class);
        TypeParser.classesByName.put("char", char.class);
        TypeParser.classesByName.put("Character", Character.class);
        TypeParser.classesByName.put("short", short.class);
        TypeParser.classesByName.put("Short", Short.class);
        TypeParser.classesByName.put("int", int.class);
        TypeParser.classesByName.put("Integer", Integer.class);
        TypeParser.classesByName.put("long", long.class);
        TypeParser.classesByName.put("Long", Long.class);
        TypeParser.classesByName.put("double", double.class);
        TypeParser.classesByName.put("Double", Double.class);
        TypeParser.classesByName.put("float", float.class);
        TypeParser.classesByName.put("Float", Float.class);
        TypeParser.classesByName.put("BigDecimal", BigDecimal.class);
        TypeParser.classesByName.put("BigInteger", BigInteger.class);
    }

    /**
     * Resolves a class from its short type name, falling back to {@link Class#forName(String)}.
     *
     * @param className The class name to load
     * @return the resolved class
     */
    public static Class<?> loadClass(final String className) throws ClassNotFoundException {
        // The short-name table is checked first, so "string" and "int" resolve without a lookup.
        // Any other name must be fully qualified for Class.forName, which throws
        // ClassNotFoundException when it cannot find it.
        Class<?> result = TypeParser.classesByName.get(className);

        if (result != null) {
            return result;
        } else {
            return Class.forName(className);
        }
    }

    /**
     * Parses a value according to a type name.
     *
     * @param typeName  the type name
     * @param valueName the string representation of the value
     * @return an Object representation of the value according to the type, or null
     */
    public static Object parseValue(final String typeName, final String valueName) {
        if (valueName == null) {
            return null;
        }

        Object result;
        // A null typeName throws NullPointerException here, but only when valueName is non-null,
        // because the null check above returns first.
        switch (typeName) {
            /* String */
            case "string":
            case "java.lang.String":
                // Primitive type names still produce boxed results, so "int" yields an Integer.
                result = valueName;
                break;

            /* Boolean */
            case "boolean":
            case "Boolean":
            case "java.lang.Boolean":
                // This never throws: any text other than "true" in any letter case gives false, so
                // "yes" or "1" become false.
                result = Boolean.parseBoolean(valueName);
                break;

            /* Byte */
            case "byte":
            case "Byte":
            case "java.lang.Byte":
                // Numeric parsing throws NumberFormatException on bad or out-of-range text, for
                // example "128" for a byte. The same applies to the short, int, long, double,
                // float, BigDecimal and BigInteger cases below; none of them are caught.
                result = Byte.parseByte(valueName);
                break;

            /* Character */
            case "char":
            case "Character":
            case "java.lang.Character":
                // An empty string yields null rather than failing, and only the first character is
                // kept, so "xyz" gives 'x'.
                result = valueName.length() == 0 ? null : valueName.charAt(0);
                break;

            /* Short */
            case "short":
            case "Short":
            case "java.lang.Short":
                result = Short.parseShort(valueName);
                break;

            /* Integer */
            case "int":
            case "Integer":
            case "java.lang.Integer":
                result = Integer.parseInt(valueName);
                break;

            /* Long */
            case "long":
            case "Long":
            case "java.lang.Long":
                result = Long.parseLong(valueName);
                break;

            /* Double */
            case "double":
            case "Double":
            case "java.lang.Double":
                result = Double.parseDouble(valueName);
                break;

            /* Float */
            case "float":
            case "Float":
            case "java.lang.Float":
                result = Float.parseFloat(valueName);
                break;

            /* BigDecimal */
            case "BigDecimal":
            case "java.math.BigDecimal":
                result = new BigDecimal(valueName);
                break;

            /* BigInteger */
            case "BigInteger":
            case "java.math.BigInteger":
                result = new BigInteger(valueName);
                break;

            default:
                // If type name did not match previous checks
                Log.d("wv", "unknown type " + typeName);
                // Callers cannot tell an unknown type from a null value, since both return null.
                result = null;
                break;
        }
        return result;
    }
}
