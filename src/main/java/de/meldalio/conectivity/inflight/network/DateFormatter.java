/*
 * Gson adapter that converts between Date values and UTC timestamp strings of the form
 * yyyyMMddHHmmss. Each direction builds its own SimpleDateFormat on every call, so no formatter
 * instance is shared between threads.
 */
package de.meldalio.conectivity.inflight.network;

import android.annotation.SuppressLint;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateFormatter implements JsonDeserializer, JsonSerializer
{
    public Date parseDate (JsonElement json) throws JsonParseException
    {
        // A JSON element that is not a primitive makes getAsString throw before any parsing
        // happens.
        String date = json.getAsString();
        Date dateObject = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // Parsing in UTC keeps the result independent of the device time zone, and formatDate uses
        // the same zone, so a round trip returns the same instant to the second.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try
        {
            dateObject = formatter.parse(date);
        }
        catch (ParseException parseException)
        {
            // an unparsable date yields null
        }

        return dateObject;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        return parseDate(json);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
    {
        // Throws ClassCastException if src is not a Date.
        return formatDate((Date) src);
    }

    public JsonElement formatDate(Date date)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Only whole seconds are written, so any milliseconds are lost.
        String dateString = formatter.format(date);
        return new JsonPrimitive(dateString);
    }
}
