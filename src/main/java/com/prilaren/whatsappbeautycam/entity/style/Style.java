/*
 * Models one style: its catalogue fields, a localized name and a list of flavors whose layers are
 * built by a custom Jackson deserializer. StyleDeserializer reads the JSON tree once and fills the
 * primitive and String fields by reflection. It then parses the name through JsonUtil and the
 * flavors through org.json, turning each layer into the StyleLayer subclass chosen by its integer
 * type. The query methods walk the flavors and their layers to answer, for example, whether a LUT
 * is present, which landmark type is needed or whether any layer is adjustable. copyInstance
 * returns a copy with newly copied flavors and layers, while adjusters holds runtime-only state
 * that is kept out of JSON.
 */
package com.prilaren.whatsappbeautycam.entity.style;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import app.face.geom.JsonUtil;
import app.media.DebugSettings;
import app.media.GpuLevelDetector;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonDeserialize(using = Style.StyleDeserializer.class)
public class Style {

    /**
     * Every Jackson read of Style goes through this class because of the annotation above. Any
     * exception inside is printed and rethrown as an IOException, so one bad entry fails the whole
     * style.
     */
    public static class StyleDeserializer extends JsonDeserializer<Style> {

        @Override
        public Style deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            Style resource = new Style();
            try {
                // getFields returns only public fields, inherited ones included. The loop fills
                // each field whose type is primitive or String from the JSON key with the same
                // name.
                Field[] fs = resource.getClass().getFields();

                final JsonNode obj = p.getCodec().readTree(p);
                for (Field f : fs) {
                    // Object fields such as name, flavors and adjusters are skipped here.
                    // Primitive booleans such as collected pass this check but match no branch
                    // below, so they keep their defaults.
                    if (f.getType().isPrimitive() || f.getType() == String.class) {
                        JsonNode v = obj.get(f.getName());
                        // A missing key leaves the field at its default. For example, colorStr
                        // stays #FFFFFF and defaultIntensity stays 100 when the JSON lacks them.
                        if (v != null) {
                            if (f.getType() == String.class) {
                                f.set(resource, v.asText());
                            } else if (f.getType() == int.class || f.getType() == Integer.class) {
                                f.setInt(resource, v.asInt());
                            } else if (f.getType() == long.class || f.getType() == Long.class) {
                                f.setLong(resource, v.asLong());
                            } else if (f.getType() == float.class || f.getType() == Float.class) {
                                // Floats are read as double and then narrowed, so a JSON value of
                                // 0.75 becomes 0.75f.
                                f.setFloat(resource, (float) v.asDouble());
                            }
                        }
                    }
                }

                // The name object is serialized again and parsed by JsonUtil into a StyleName. A
                // null result is replaced by an empty StyleName, so name is non-null whenever the
                // key exists.
                JsonNode nameNode = obj.get("name");
                if (nameNode != null) {
                    StyleName styleName = JsonUtil.fromJson(nameNode.toString(), StyleName.class);
                    if (styleName == null) {
                        styleName = new StyleName();
                    }
                    resource.name = styleName;
                }

                // The flavors node is serialized again into an org.json JSONArray. An empty array
                // leaves resource.flavors null, which the query methods treat as having no
                // flavors.
                JsonNode flavorsNode = obj.get("flavors");
                if (flavorsNode != null) {
                    JSONArray array = new JSONArray(flavorsNode.toString());
                    if (array.length() > 0) {
                        resource.flavors = new ArrayList<>(array.length());
                    }
                    for (int i = 0; i < array.length(); i++) {
                        Object obj1 = array.get(i);
                        // Entries that are not objects are skipped.
                        if (obj1 instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) obj1;
                            StyleFlavor styleFlavor = new StyleFlavor();
                            // getString throws when id or cover is missing, and that stops the
                            // whole deserialization through the catch below. The three booleans
                            // default to false when they are absent.
                            styleFlavor.id = jsonObject.getString("id");
                            styleFlavor.cover = jsonObject.getString("cover");
                            styleFlavor.imageDisable = jsonObject.optBoolean("imageDisable");
                            styleFlavor.videoDisable = jsonObject.optBoolean("videoDisable");
                            styleFlavor.peak = jsonObject.optBoolean("peak");

                            // A flavor with no layers key gets null and is dropped, so every
                            // flavor kept here has a non-null layers list.
                            styleFlavor.layers = deserializeLayers(jsonObject);
                            if (styleFlavor.layers != null) {
                                resource.flavors.add(styleFlavor);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException("deserialize failed");
            }

            return resource;
        }

        /**
         * Returns null only when the key is missing. An empty array yields an empty list, and that
         * flavor is still kept.
         */
        private List<StyleLayer> deserializeLayers(JSONObject mapping) throws JSONException {
            if (!mapping.has("layers")) {
                return null;
            }
            // A layers value that is not an array throws ClassCastException here, and the outer
            // catch turns it into the IOException.
            JSONArray layersArray = (JSONArray) mapping.get("layers");
            List<StyleLayer> layers = new ArrayList<>(layersArray.length());
            for (int i = 0; i < layersArray.length(); i++) {
                Object layerJo = layersArray.get(i);
                if (layerJo instanceof JSONObject) {
                    JSONObject layerMapping = (JSONObject) layerJo;
                    // 没有整型type字段的图层跳过
                    if (!layerMapping.has("type")) {
                        continue;
                    }
                    // org.json gives an Integer for a plain whole number, so a quoted type such as
                    // "6", or a fractional one, is skipped.
                    Object type = layerMapping.get("type");
                    if (!(type instanceof Integer)) {
                        continue;
                    }
                    deserializeLayerByType((int) type, layerMapping.toString(), layers);
                }
            }
            return layers;
        }

        /**
         * Maps the integer layer type to a StyleLayer subclass; for example, type 6 becomes
         * EffectSticker and type 10 becomes EffectTone. A code with no case, such as 13, leaves
         * layerClass null, and that layer is dropped.
         */
        private void deserializeLayerByType(int type, String json, List<StyleLayer> layers) {
            Class<? extends StyleLayer> layerClass = null;
            switch (type) {
                case 1:
                    layerClass = StyleLut.class;
                    break;
                case 2:
                    layerClass = StyleImage.class;
                    break;
                case 4:
                    layerClass = StyleShader.class;
                    break;
                case 5:
                    layerClass = StylePrequel.class;
                    break;
                case 8:
                    layerClass = StyleMotion.class;
                    break;
                case 11:
                    layerClass = StyleMorph.class;
                    break;
                case 12:
                    layerClass = StyleSelfie.class;
                    break;
                case 7:
                    layerClass = StyleSegment.class;
                    break;
                case 16:
                    layerClass = StyleBackground.class;
                    break;
                case 17:
                    layerClass = StyleKira.class;
                    break;
                case 6:
                    layerClass = EffectSticker.class;
                    break;
                case 10:
                    layerClass = EffectTone.class;
                    break;
                case 3:
                    layerClass = EffectVideo.class;
                    break;
                case 9:
                    layerClass = EffectText.class;
                    break;
                case 18:
                    layerClass = StyleCustom.class;
                    break;
            }
            if (layerClass == null) {
                return;
            }
            // JsonUtil binds the layer's own JSON into the chosen class; a null result is dropped
            // rather than added.
            StyleLayer layer = JsonUtil.fromJson(json, layerClass);
            if (layer != null) {
                // type is set from the switch key after binding, so the stored value matches the
                // class that was chosen.
                layer.type = type;
                layers.add(layer);
            }
        }

    }

    public long id;
    /**
     * isProEffect treats only the value 1 as pro.
     */
    public int pro;
    public StyleName name;
    public String cover;
    public String resource;

    /**
     * Null when the JSON had no flavors array or an empty one.
     */
    public List<StyleFlavor> flavors;

    public String groupName;
    /**
     * Ordering key used by comparator, in ascending order.
     */
    public int sort;

    public String colorStr = "#FFFFFF";

    /**
     * A value of 0 skips the GPU check in canUseOnDevice; any other value is the minimum
     * GpuLevelDetector.gpuLevel.
     */
    public int deviceRestrict = 0;

    /**
     * canUseOnDevice rejects the style when this value exceeds 25.
     */
    public int appVersionRestrict = 0;

    public float defaultIntensity = 100f;

    /**
     * 收藏状态
     */
    @JsonIgnore
    public boolean collected;

    @JsonIgnore
    public boolean invalid;

    /**
     * Final and kept out of JSON, so it is filled only at runtime. copyInstance refills the copy's
     * list with the same adjuster objects.
     */
    @JsonIgnore
    public final List<LayerAdjuster> adjusters = new ArrayList<>(6);

    /**
     * Looks only at the flavor matching flavorId. An empty id, an unknown id or a flavor without
     * layers gives false.
     */
    @JsonIgnore
    public boolean containLut(String flavorId) {
        StyleFlavor flavor = getFlavorById(flavorId);
        if (flavor != null && flavor.layers != null) {
            for (StyleLayer layer : flavor.layers) {
                if (layer instanceof StyleLut) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any flavor has a layer whose landmarkType is 4, 5 or 6.
     */
    @JsonIgnore
    public boolean usedSegmentationType() {
        if (flavors == null) {
            return false;
        }
        for (StyleFlavor flavor : flavors) {
            if (flavor.usedSegmentationType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first result other than 1 from the flavors in list order, and 1 if there is
     * none. For example, flavors reporting 1 and then 3 give 3, and a later 5 is never looked at.
     */
    @JsonIgnore
    public int usedLandmarkType() {
        if (flavors == null) {
            return 1;
        }
        int landmarkType = 1;
        for (StyleFlavor flavor : flavors) {
            landmarkType = flavor.usedLandmarkType();
            if (landmarkType != 1) {
                return landmarkType;
            }
        }
        return landmarkType;
    }

    /**
     * Both checks must pass. For example, deviceRestrict 3 with gpuLevel 2 gives false, and
     * deviceRestrict 0 skips the GPU check. appVersionRestrict 26 fails, while 25 passes.
     */
    @JsonIgnore
    public boolean canUseOnDevice() {
        int gpuOK = 1;
        int appOK = 1;
        if (deviceRestrict != 0) {
            int currentGpuLevel = GpuLevelDetector.gpuLevel;
            DebugSettings.getInstance().getCpuLevel();
            boolean deviceResourceApplicable = true;
            if (currentGpuLevel < deviceRestrict) {
                deviceResourceApplicable = false;
            }
            gpuOK = deviceResourceApplicable ? 1 : 0;
        }
        if (25 < appVersionRestrict) {
            appOK = 0;
        }
        return gpuOK != 0 && appOK != 0;
    }

    /**
     * Flavors and their layers are copied through instanceCopy, and the name through
     * StyleName.instanceCopy. The adjusters list is new, but its entries are the same objects, and
     * String fields point to the same strings.
     */
    @JsonIgnore
    public Style copyInstance() {
        Style resource = new Style();
        resource.id = id;
        resource.pro = pro;
        resource.name = name != null ? name.instanceCopy() : null;
        resource.cover = cover;
        resource.resource = this.resource;
        if (flavors != null) {
            resource.flavors = new ArrayList<>();
            for (StyleFlavor flavor : flavors) {
                resource.flavors.add(flavor.instanceCopy());
            }
        }
        resource.adjusters.clear();
        resource.adjusters.addAll(adjusters);
        resource.groupName = groupName;
        resource.collected = collected;
        resource.colorStr = colorStr;
        resource.invalid = invalid;
        resource.sort = sort;
        resource.deviceRestrict = deviceRestrict;
        resource.appVersionRestrict = appVersionRestrict;
        resource.defaultIntensity = defaultIntensity;
        return resource;
    }

    /**
     * Returns the first non-null flavor that is not disabled for the mode: image true checks
     * imageDisable, and false checks videoDisable. Returns null if every flavor is disabled or
     * there are none.
     */
    @JsonIgnore
    public StyleFlavor getFirstFlavor(boolean image) {
        if (flavors == null || flavors.isEmpty()) {
            return null;
        }
        for (StyleFlavor flavor : flavors) {
            if (flavor == null) {
                continue;
            }
            if (image && !flavor.imageDisable) {
                return flavor;
            }
            if (!image && !flavor.videoDisable) {
                return flavor;
            }
        }
        return null;
    }

    /**
     * Linear search by id using equals, so a flavor with a null id is never returned.
     */
    @JsonIgnore
    public StyleFlavor getFlavorById(String flavorId) {
        if (TextUtils.isEmpty(flavorId) || flavors == null) {
            return null;
        }
        for (StyleFlavor flavor : flavors) {
            if (flavorId.equals(flavor.id)) {
                return flavor;
            }
        }
        return null;
    }

    /**
     * Same search as getFlavorById, but it reports only whether the flavor is present.
     */
    @JsonIgnore
    public boolean flavorExist(String id) {
        if (TextUtils.isEmpty(id) || flavors == null) {
            return false;
        }
        for (StyleFlavor flavor : flavors) {
            if (id.equals(flavor.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as any layer of any flavor has adjust set. It relies on every flavor having a
     * non-null layers list.
     */
    @JsonIgnore
    public boolean canAdjust() {
        if (flavors == null) {
            return false;
        }
        for (StyleFlavor flavor : flavors) {
            for (StyleLayer layer : flavor.layers) {
                if (layer.adjust) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns an empty string when no name was parsed.
     */
    @JsonIgnore
    public String getNameByLanguage() {
        return name != null ? name.getByLanguage() : "";
    }

    @JsonIgnore
    public boolean isProEffect() {
        return pro == 1;
    }

    /**
     * Gets adjusters.
     *
     * @return the adjusters
     */
    @JsonIgnore
    public List<LayerAdjuster> getAdjusters() {
        return adjusters;
    }

    /**
     * Is adjuster zero boolean.
     *
     * @return the boolean
     */
    @JsonIgnore
    public boolean isAdjusterZero() {
        for (LayerAdjuster layerAdjuster : adjusters) {
            if (layerAdjuster instanceof SimpleLayerAdjuster) {
                SimpleLayerAdjuster simpleLayerAdjuster = (SimpleLayerAdjuster) layerAdjuster;
                if (simpleLayerAdjuster.intensity != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sorts in ascending order of sort; if either side is null, the pair counts as equal.
     */
    public final static Comparator<Style> comparator = (o1, o2) -> {
        if (o1 == null || o2 == null) {
            return 0;
        }
        if (o1.sort > o2.sort) {
            return 1;
        }
        if (o1.sort < o2.sort) {
            return -1;
        }
        return 0;
    };
}
