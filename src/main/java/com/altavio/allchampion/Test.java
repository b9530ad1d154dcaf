/*
 * Gathers small reflection and resource helpers around an activity: a generator that writes a
 * dimension resource file, a demo that prints the bounds of a generic parameter, and static
 * helpers that reduce a java.lang.reflect.Type to a Class or test it for type variables and
 * wildcards. The nested classes and interfaces are targets for that reflection. getClass and
 * getGenericClass call each other whenever they meet a type variable. No state is shared between
 * the static members.
 */
package com.altavio.allchampion;

import com.altavio.allchampion.frame.MyBaseActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Activity whose only instance behaviour is supplying its layout; every other member is static and
 * runs without an instance.
 */
public class

Test extends MyBaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.test_aty);

    }

    /**
     * Writes a resources XML holding 1280 dimen entries named x1 to x1280, each valued at i * 1.48
     * pixels. createNewFile runs only when the file is missing, and the FileOutputStream truncates
     * any existing content either way.
     */
    public static void main1(String args[]) throws IOException {
        File file = new File("C:\\Users\\Administrator\\Desktop\\values-1920x1008\\dimen1.xml");
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);
        BufferedWriter bufferedWriter = new BufferedWriter(writer);// 写数据到文件中

        bufferedWriter.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<resources>\n");

        // The bound is inclusive, so exactly 1280 entries are written. The float product is turned
        // into text by concatenation, so i = 1 writes 1.48.
        for (int i = 1; i <= 1280; i++) {
            bufferedWriter.write( "<dimen  name =\"x"+i+"\">"+(i *1.48F) +"px </dimen>\r\n");
        }
        bufferedWriter.write("</resources>\n");
        // Closing the BufferedWriter flushes its buffer and closes the wrapped writer and stream;
        // without it the end of the file could be lost.
        bufferedWriter.close();
    }

    private String name;

    /**
     * Both fields are typed by the class's own unbounded type variables, so reflecting on them
     * yields TypeVariable instances whose only bound is Object.
     */
    static class Mbean<R, M> {
        R r;
        M m;

        public Mbean() {
        }
    }

    /**
     * beans is the only declared method, so main can fetch it as getDeclaredMethods()[0]. Its
     * parameter List<? extends Number> supplies a wildcard argument.
     */
    static class TypeBean {
        private void beans(List<? extends Number> m) {

        }
    }

    /**
     * getType on this field's generic type descends through List, Set, List and Set to
     * String.class.
     */
    public static class BeanT {

        List<Set<List<Set<String>>>> m;

    }

    public static class Tean{

    }

    /**
     * Follows the parameter of TypeBean.beans to its first type argument and prints details for
     * whichever kind that is. Here it is the wildcard ? extends Number, so only the second block
     * runs, printing [] for the lower bounds and [class java.lang.Number] for the upper bounds.
     */
    public static void main(String args[]) throws NoSuchFieldException, NoSuchMethodException {

       // The cast holds because the parameter is List<...>; a non-generic parameter would throw
       // ClassCastException here.
       Type type = ((ParameterizedType) TypeBean.class.getDeclaredMethods()[0].getGenericParameterTypes()[0]).getActualTypeArguments()[0];

        if (type instanceof TypeVariable<?>) {
            TypeVariable<?> type1 = (TypeVariable<?>) type;
            String name = type1.getName();
            Type[] tTypes = type1.getBounds();
            GenericDeclaration genericDeclaration = type1.getGenericDeclaration();

            System.out.println("name == " + name);
            System.out.println("tTypes == " + Arrays.toString(tTypes));
            System.out.println("GenericDeclaration == " + genericDeclaration);
        }


        if (type instanceof WildcardType) {
            WildcardType wideType = (WildcardType) type;

            Type[] bounds = wideType.getLowerBounds();

            Type[] bounds1 = wideType.getUpperBounds();

            System.out.println("getLowerBounds === " + Arrays.toString(bounds));
            System.out.println("getUpperBounds === " + Arrays.toString(bounds1));


        }

    }

    interface GeneircInterface<T> {

        T method1(T t);

    }

    interface CallAdprter<T,R> {

       T adpt(R r);

    }

    static class SMethod<T, R> {
        CallAdprter<T,R> mTRCallAdprter;
    }

    /**
     * Follows only the first type argument at each level until it reaches a type that is not
     * parameterized, then casts it. List<Set<String>> gives String.class, and Map<String, Integer>
     * also gives String.class.
     */
    static Class getType(Type type) {

        if (type instanceof ParameterizedType) {

            Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();

            if (actualTypeArguments.length > 0) {

                return getType(actualTypeArguments[0]);
            }

        } else if (type instanceof Class) {

            return (Class) type;

        }

        return (Class) type;

    }


    /**
     * A parameterized type yields its index-th argument through getGenericClass. A type variable
     * is replaced by its first bound and resolved again with index 0. Anything else is cast. For
     * Mbean's field r, declared as R with no bound, the bound is Object, so the result is
     * Object.class.
     */
    static Class getClass(Type type, int index) {

        if (type instanceof ParameterizedType) {  // 参数化类型
            return getGenericClass((ParameterizedType) type, index);  //  泛型参数化类型 取出泛型类型Class
        } else if (type instanceof TypeVariable) {
            return getClass(((TypeVariable) type).getBounds()[0], 0);
        } else {
            return (Class) type;       // 非泛型 原Class
        }
    }

    /**
     * Index i must be within the argument array, or ArrayIndexOutOfBoundsException is thrown. For
     * Map<String, List<Integer>> with i = 1 the argument is parameterized, so the raw type
     * List.class is returned.
     */
    static Class getGenericClass(ParameterizedType parameterizedType, int i) {

        Object genericClass = parameterizedType.getActualTypeArguments()[i];

        if (genericClass instanceof ParameterizedType) {

            return (Class) ((ParameterizedType) genericClass).getRawType();
        } else if (genericClass instanceof GenericArrayType) {

            return (Class) ((GenericArrayType) genericClass).getGenericComponentType();
        } else if (genericClass instanceof TypeVariable) {

            // The bound goes back through getClass. A bound that is itself a type variable repeats
            // this until a Class or parameterized type is reached.
            return getClass(((TypeVariable) genericClass).getBounds()[0], 0);
        } else {
            return (Class) genericClass;
        }
    }

    /**
     * 递归查找Type中是否含有类型变量或通配符类型
     *
     * @param type
     */
    static boolean getTypeRaw(Type type) {

        // A plain class, including a non-generic array such as String[], holds no variables and
        // ends this branch of the recursion.
        if (type instanceof Class<?>) {

            return false;
        } else if (type instanceof ParameterizedType) {
            // Returns on the first argument that holds a variable. Map<String, ? extends Number>
            // returns true at the second argument, while List<String> checks String, finds false
            // and falls through to the final return false.
            for (int i = 0; i < ((ParameterizedType) type).getActualTypeArguments().length; i++) {

                boolean rawType = getTypeRaw(((ParameterizedType) type).getActualTypeArguments()[i]);

                if (rawType) {

                    return true;
                }
            }

        } else if (type instanceof GenericArrayType) {  //  数组类型

            // T[] has component T, a type variable, so the result is true; List<String>[] has
            // component List<String>, giving false.
            Type genericComponentType = ((GenericArrayType) type).getGenericComponentType();

            boolean subBoolean = getTypeRaw(genericComponentType);  //递归 继续查找内部数组类型

            return subBoolean;
        } else if (type instanceof TypeVariable) {

            return true;
        } else if (type instanceof WildcardType) {

            return true;

        } else {
            // Any other Type implementation, and null, is rejected. The "null" text lets the
            // message be built without a NullPointerException.
            String className = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
                    + "GenericArrayType, but <" + type + "> is of type " + className);
        }

        // Reached only by a parameterized type none of whose arguments holds a variable or
        // wildcard.
        return false;

    }

}
