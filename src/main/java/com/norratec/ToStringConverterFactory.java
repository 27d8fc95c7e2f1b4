/*
 * Hands every request and response body conversion to one ScalarsConverterFactory instance, so
 * Retrofit converts strings, primitives and their boxed types as plain text.
 */
package com.norratec;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Reads replies as plain strings (and writes string bodies as plain text); the conversion is
 * Retrofit's scalars converter.
 */
public class ToStringConverterFactory extends Converter.Factory {

    private final Converter.Factory scalars = ScalarsConverterFactory.create();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // For a type the scalars factory does not handle, this returns null, which tells Retrofit
        // to try its next converter factory.
        return scalars.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return scalars.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
