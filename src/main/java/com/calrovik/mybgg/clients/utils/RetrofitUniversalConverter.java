/*
 * Retrofit converter factory that picks a format for each service method by looking for a marker
 * annotation. Marked methods use a Jackson JSON factory and all other methods use a non-strict
 * Simple XML factory. Every conversion is then delegated to the factory that was picked.
 */
package com.calrovik.mybgg.clients.utils;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Methods marked with Json read and write JSON, the others XML. ResponseBody results are left to
 * Retrofit.
 */
public class RetrofitUniversalConverter extends Converter.Factory {

    /**
     * Runtime retention is needed because Retrofit reads a method's annotations by reflection. A
     * marker not kept at runtime would never appear in the array.
     */
    @Retention(RUNTIME)
    public @interface Json {
    }

    private final Converter.Factory json = JacksonConverterFactory.create();
    /**
     * Non-strict parsing skips XML elements and attributes that the model classes don't declare,
     * instead of failing on them.
     */
    private final Converter.Factory xml = SimpleXmlConverterFactory.createNonStrict();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory can't convert the type, so it moves on to the
        // next factory or to its built-in ResponseBody handling.
        if (type == ResponseBody.class) {
            return null;
        }
        return factoryFor(annotations).responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only the method's annotations decide the format here. A Json marker on a parameter has
        // no effect.
        return factoryFor(methodAnnotations).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    private Converter.Factory factoryFor(Annotation[] annotations) {
        // The first Json marker wins. With no marker, or an empty array, XML is used.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Json) {
                return json;
            }
        }
        return xml;
    }
}
