package com.garnorio.ccpay.utils;

import android.content.Context;

/**
 * 反射工具：按名字读取常量，兼容编译时没有这些常量的系统版本
 */
public class ReflectUtil
{

    /**
     * 读取类的静态字段
     * @param className 类名（内部类用 $ 连接，如 android.media.MediaRecorder$VideoSource）
     * @param fieldName 字段名
     */
    public static Object getStaticField( String className , String fieldName ) throws Exception
    {
        // getField sees only public fields; a missing class or field throws, which is how
        // unsupported systems show up.
        return Class.forName( className ).getField( fieldName ).get( null );
    }

    /**
     * 按 Context 中常量的名字获取系统服务
     * @param context
     * @param constantName Context 的常量名，如 "MEDIA_PROJECTION_SERVICE"
     */
    public static Object getSystemService( Context context , String constantName ) throws Exception
    {
        // Throws when the constant does not exist; a non-String constant fails the cast.
        return context.getSystemService( (String) getStaticField( Context.class.getName() , constantName ) );
    }
}
