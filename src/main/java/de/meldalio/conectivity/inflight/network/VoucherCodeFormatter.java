/*
 * Gson adapter that maps a VoucherList to and from a JSON layout in which a "vouchers" object
 * lists the codes as its keys and each voucher's data sits at the top level under its own code.
 * Reading walks the keys of "vouchers" and looks up the matching top-level objects. Writing builds
 * the same shape from a map and adds a "FreeVoucherAdded" entry when one is present. Both
 * directions use a nested Gson that formats Date fields through DateFormatter and serializes only
 * fields marked with @Expose.
 */
package de.meldalio.conectivity.inflight.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.meldalio.conectivity.inflight.data.remote.ibs.response.VoucherCode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import remote.VoucherAdded;
import remote.VoucherList;

public class VoucherCodeFormatter implements JsonDeserializer, JsonSerializer
{

    public VoucherCodeFormatter()
    {
    }

    public VoucherList deserializeVouchers (JsonElement json) throws JsonParseException
    {

        // The result always has a list set, and that list is empty when the input is not an object
        // or has no "vouchers" object.
        VoucherList voucherList = new VoucherList();
        List<VoucherCode> listVouchers = new ArrayList<VoucherCode>();
        if(json.isJsonObject())
        {
            JsonObject jsonObjectParsed = json.getAsJsonObject();
            // Gson's getAsJsonObject returns null for a missing member and throws
            // ClassCastException if the member is not an object.
            JsonObject vouchers = jsonObjectParsed.getAsJsonObject("vouchers");

            if (vouchers != null)
            {
                List<String>  voucherCodeArray = new ArrayList<>();
                for (Map.Entry<String, JsonElement> entry : vouchers.entrySet())
                {
                    // Only the keys matter here, and their values are never read.
                    voucherCodeArray.add(entry.getKey());
                }
                // Example: {"vouchers":{"AB12":"AB12"},"AB12":{...}} yields one VoucherCode built
                // from the top-level AB12 object.
                Gson gson = new GsonBuilder().
                        registerTypeAdapter(Date.class, new DateFormatter()).
                        excludeFieldsWithoutExposeAnnotation().create();
                // each voucher is stored at the top level under its own code
                for (String str : voucherCodeArray)
                {
                    JsonObject vouchersObject = jsonObjectParsed.getAsJsonObject(str);
                    // A code listed in "vouchers" without a matching top-level object is skipped
                    // rather than failing.
                    if (vouchersObject != null)
                    {
                        VoucherCode voucherCode = gson.fromJson(vouchersObject, VoucherCode.class);
                        listVouchers.add(voucherCode);
                    }
                }
            }
        }
        voucherList.setVouchers(listVouchers);
        return voucherList;
    }
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        return deserializeVouchers(json);
    }
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
    {
        // Throws ClassCastException if src is not a VoucherList.
        return serializeVouchers((VoucherList) src);
    }

    public JsonElement serializeVouchers (VoucherList vouchers)
    {
        JsonElement je = new JsonObject();
        // A null or empty voucher list gives an empty JSON object, and in that case the free
        // voucher is not written either.
        if( null != vouchers &&  null != vouchers.getVouchers() && vouchers.getVouchers().size() != 0)
        {
            HashMap<String, Object> toJson = new HashMap<String, Object>();
            HashMap<String, String> vouchToJson = new HashMap<String, String>();

            for(VoucherCode voucherCode : vouchers.getVouchers())
            {
                // Null vouchers and empty codes are skipped. Because the code is the map key, a
                // duplicate code keeps the last voucher.
                if (null != voucherCode && !TextUtils.isEmpty(voucherCode.getCode()))
                {
                    toJson.put(voucherCode.getCode(), voucherCode);
                    vouchToJson.put(voucherCode.getCode(), voucherCode.getCode());
                }
            }
            // The index maps each code to itself, matching the keys deserializeVouchers reads
            // back.
            toJson.put("vouchers", vouchToJson);

            VoucherAdded freeVoucher = vouchers.getVoucherAdded();
            if (freeVoucher != null)
                toJson.put("FreeVoucherAdded", freeVoucher);
            Gson gson = new GsonBuilder().
                    registerTypeAdapter(Date.class, new DateFormatter()).
                    excludeFieldsWithoutExposeAnnotation().create(); // this prepare's the format which we want
            // HashMap order decides the order of keys in the output, so that order is not fixed.
            je = gson.toJsonTree(toJson);
        }
        return je;
    }

}
