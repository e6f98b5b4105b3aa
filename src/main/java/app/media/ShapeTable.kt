/*
 * Builds, once, when the object is first used, a fixed catalogue of seven shape groups and
 * fifty-three shape entries, then indexes them by id. Every group row and shape row is a literal
 * constructor call. After all rows of a kind are added, one pass fills groupsById and another
 * fills shapesById and shapeIndexById, so the maps reflect the lists only as they stood at the end
 * of init. findShapeById and indexOfShape read the shape maps and return null or -1 for ids they
 * do not hold.
 */
package app.media

import com.cherisher.beauty.camera.videocall.R
import com.prilaren.whatsappbeautycam.entity.ShapeGroupItem
import com.prilaren.whatsappbeautycam.entity.ShapeItem

/**
 * As a Kotlin object, its init block runs once, on first access from any thread, before any field
 * is read through it.
 */
object ShapeTable {
    /**
     * Filled head first; because the group ids run 0 to 6 in insertion order, each group's list
     * position equals its id.
     */
    @JvmField
    val groups = arrayListOf<ShapeGroupItem>()
    /**
     * Insertion order, not id order, fixes each entry's index: the head entries 600 and 601 are
     * added last, at positions 51 and 52, even though their group is listed first.
     */
    @JvmField
    val shapes = arrayListOf<ShapeItem>()
    /**
     * Keyed by each group's first constructor argument, read back as it.id.
     */
    @JvmField
    val groupsById = hashMapOf<Int, ShapeGroupItem>()
    /**
     * Keyed by shapeItem.id; if an id were repeated, the map would keep only the later entry.
     */
    @JvmField
    val shapesById = hashMapOf<Int, ShapeItem>()
    @JvmField
    val shapesByGroup = hashMapOf<Int, List<ShapeItem>>()
    /**
     * Maps an id to its position in shapes; e.g. 100 maps to 5, because the five entries with ids
     * 0 to 4 come before it.
     */
    @JvmField
    val shapeIndexById = HashMap<Int, Int>()

    /**
     * Group rows come first, then groupsById is built, then the shape rows, then the two shape
     * maps; each indexing pass must stay after its rows, or the rows added later would be missing
     * from the maps.
     */
    init {
        // The fourth argument repeats the id in all seven group rows, and the fifth is 3 here and
        // 0 in every other group; the shape rows with fifth argument 0 are ids 600 and 601, so the
        // head ids do not follow the (group id − 1) × 100 banding that groups 1 to 6 use.
        groups.add(
            ShapeGroupItem(
                0,
                R.string.adjust_shape_group_head,
                "head",
                0,
                3
            )
        )
        // Matches the shape rows whose fifth argument is 1: ids 0 to 4 at indices 0 to 4.
        groups.add(
            ShapeGroupItem(
                1,
                R.string.adjust_shape_group_shape,
                "shape",
                1,
                0
            )
        )
        // Matches the shape rows whose fifth argument is 2: ids 100 to 111 at indices 5 to 16.
        groups.add(
            ShapeGroupItem(
                2,
                R.string.adjust_shape_group_face,
                "face",
                2,
                0
            )
        )
        // Matches the shape rows whose fifth argument is 3: ids 200 to 208 at indices 17 to 25.
        groups.add(
            ShapeGroupItem(
                3,
                R.string.adjust_shape_group_nose,
                "nose",
                3,
                0
            )
        )
        // Matches the shape rows whose fifth argument is 4: ids 300 to 305 at indices 26 to 31.
        groups.add(
            ShapeGroupItem(
                4,
                R.string.adjust_shape_group_lips,
                "lips",
                4,
                0
            )
        )
        // Matches the shape rows whose fifth argument is 5: ids 400 to 411 at indices 32 to 43.
        groups.add(
            ShapeGroupItem(
                5,
                R.string.adjust_shape_group_eye,
                "eye",
                5,
                0
            )
        )
        // Matches the shape rows whose fifth argument is 6: ids 500 to 506 at indices 44 to 50.
        groups.add(
            ShapeGroupItem(
                6,
                R.string.adjust_shape_group_eyebrow,
                "eyebrow",
                6,
                0
            )
        )

        // Runs after all seven group adds; a repeated id would replace the earlier group in the
        // map but leave both rows in groups.
        groups.forEach { groupsById[it.id] = it }

        // In each shape row, the fifth argument matches a group id and the sixth counts up from 0
        // within each run of that value; this row is group 1, slot 0, index 0.
        shapes.add(
            ShapeItem(
                0,
                R.drawable.selector_shape_shape_round,
                R.string.adjust_shape_shape_round,
                "round",
                1,
                0
            )
        )
        // Slot 1 of group 1, which also puts it at index 1 in shapes.
        shapes.add(
            ShapeItem(
                1,
                R.drawable.selector_shape_shape_nature,
                R.string.adjust_shape_shape_natural,
                "natural",
                1,
                1
            )
        )
        // Slot 2 of group 1, index 2.
        shapes.add(
            ShapeItem(
                2,
                R.drawable.selector_shape_shape_oval,
                R.string.adjust_shape_shape_oval,
                "oval",
                1,
                2
            )
        )
        shapes.add(
            ShapeItem(
                3,
                R.drawable.selector_shape_shape_rectangle,
                R.string.adjust_shape_shape_rectangle,
                "rectangle",
                1,
                3
            )
        )
        // Last of the five group-1 rows, at index 4, so the face rows begin at index 5.
        shapes.add(
            ShapeItem(
                4,
                R.drawable.selector_shape_shape_jawline,
                R.string.adjust_shape_shape_jawline,
                "jawline",
                1,
                4
            )
        )

        // 脸形
        shapes.add(
            ShapeItem(
                100,
                R.drawable.selector_shape_face_width,
                R.string.adjust_shape_face_width,
                "facewidth",
                2,
                0
            )
        )
        // Face rows take ids from 100 upward with fifth argument 2; id 101 sits at index 6, one
        // past id 100.
        shapes.add(
            ShapeItem(
                101,
                R.drawable.selector_shape_face_cheek,
                R.string.adjust_shape_face_cheek,
                "facecheek",
                2,
                1
            )
        )
        shapes.add(
            ShapeItem(
                102,
                R.drawable.selector_shape_face_slim,
                R.string.adjust_shape_face_slim,
                "faceslim",
                2,
                2
            )
        )
        shapes.add(
            ShapeItem(
                103,
                R.drawable.selector_shape_face_jaw,
                R.string.adjust_shape_face_jaw,
                "facejaw",
                2,
                3
            )
        )
        shapes.add(
            ShapeItem(
                104,
                R.drawable.selector_shape_face_chin,
                R.string.adjust_shape_face_chin,
                "facechin",
                2,
                4
            )
        )
        shapes.add(
            ShapeItem(
                105,
                R.drawable.selector_shape_face_jawline,
                R.string.adjust_shape_face_cheekbone,
                "facecheekbone",
                2,
                5
            )
        )
        shapes.add(
            ShapeItem(
                106,
                R.drawable.selector_shape_face_v,
                R.string.adjust_shape_face_v,
                "facev",
                2,
                6
            )
        )
        shapes.add(
            ShapeItem(
                107,
                R.drawable.selector_shape_face_hairline,
                R.string.adjust_shape_face_hairline,
                "facehairline",
                2,
                7
            )
        )
        shapes.add(
            ShapeItem(
                108,
                R.drawable.selector_shape_face_forehead,
                R.string.adjust_shape_face_forehead,
                "faceforehead",
                2,
                8
            )
        )
        shapes.add(
            ShapeItem(
                109,
                R.drawable.selector_shape_face_temple,
                R.string.adjust_shape_face_temple,
                "facetemple",
                2,
                9
            )
        )
        // Id 110 is slot 10 of group 2 and sits at index 15.
        shapes.add(
            ShapeItem(
                110,
                R.drawable.selector_shape_face_sharp,
                R.string.adjust_shape_face_sharp,
                "facesharp",
                2,
                10
            )
        )
        // Only this row and id 411 pass a seventh argument, false; every other row uses the
        // six-argument form. Id 111 is slot 11, at index 16.
        shapes.add(
            ShapeItem(
                111,
                R.drawable.selector_shape_face_top,
                R.string.adjust_shape_face_top,
                "facetop",
                2,
                11,
                false
            )
        )

        // 鼻子
        shapes.add(
            ShapeItem(
                200,
                R.drawable.selector_shape_nose_size,
                R.string.adjust_shape_nose_size,
                "nosesize",
                3,
                0
            )
        )
        // Nose rows use fifth argument 3 and ids 200 to 208; id 201 sits at index 18, after id 200
        // at 17.
        shapes.add(
            ShapeItem(
                201,
                R.drawable.selector_shape_nose_width,
                R.string.adjust_shape_nose_width,
                "nosewidth",
                3,
                1
            )
        )
        shapes.add(
            ShapeItem(
                202,
                R.drawable.selector_shape_nose_bridge,
                R.string.adjust_shape_nose_bridge,
                "nosebridge",
                3,
                2
            )
        )
        shapes.add(
            ShapeItem(
                203,
                R.drawable.selector_shape_nose_narrow,
                R.string.adjust_shape_nose_narrow,
                "nosenarrow",
                3,
                3
            )
        )
        shapes.add(
            ShapeItem(
                204,
                R.drawable.selector_shape_nose_tip,
                R.string.adjust_shape_nose_tip,
                "nosetip",
                3,
                4
            )
        )
        shapes.add(
            ShapeItem(
                205,
                R.drawable.selector_shape_nose_nasion,
                R.string.adjust_shape_nose_nasion,
                "nosenasion",
                3,
                5
            )
        )
        shapes.add(
            ShapeItem(
                206,
                R.drawable.selector_shape_nose_philtrum,
                R.string.adjust_shape_nose_philtrum,
                "nosephiltrum",
                3,
                6
            )
        )
        shapes.add(
            ShapeItem(
                207,
                R.drawable.selector_shape_nose_height,
                R.string.adjust_shape_nose_height,
                "noseheight",
                3,
                7
            )
        )
        // Last nose row, id 208 at index 25, so the lips rows start at 26.
        shapes.add(
            ShapeItem(
                208,
                R.drawable.selector_shape_nose_position,
                R.string.adjust_shape_nose_position,
                "noseposition",
                3,
                8
            )
        )

        // 嘴型
        shapes.add(
            ShapeItem(
                300,
                R.drawable.selector_shape_lips_size,
                R.string.adjust_shape_lips_size,
                "lipssize",
                4,
                0
            )
        )
        // Lips rows use fifth argument 4; id 301 is at index 27.
        shapes.add(
            ShapeItem(
                301,
                R.drawable.selector_shape_lips_upper,
                R.string.adjust_shape_lips_upper,
                "lipsupper",
                4,
                1
            )
        )
        shapes.add(
            ShapeItem(
                302,
                R.drawable.selector_shape_lips_lower,
                R.string.adjust_shape_lips_lower,
                "lipslower",
                4,
                2
            )
        )
        shapes.add(
            ShapeItem(
                303,
                R.drawable.selector_shape_lips_height,
                R.string.adjust_shape_lips_height,
                "lipsheight",
                4,
                3
            )
        )
        shapes.add(
            ShapeItem(
                304,
                R.drawable.selector_shape_lips_smile,
                R.string.adjust_shape_lips_smile,
                "lipssmile",
                4,
                4
            )
        )
        // Last lips row, id 305 at index 31.
        shapes.add(
            ShapeItem(
                305,
                R.drawable.selector_shape_lips_width,
                R.string.adjust_shape_lips_width,
                "lipswidth",
                4,
                5
            )
        )

        // 眼睛
        shapes.add(
            ShapeItem(
                400,
                R.drawable.selector_shape_eyes_size,
                R.string.adjust_shape_eyes_size,
                "eyessize",
                5,
                0
            )
        )
        // Eye rows use fifth argument 5; id 401 is at index 33, one past id 400 at 32.
        shapes.add(
            ShapeItem(
                401,
                R.drawable.selector_shape_eyes_height,
                R.string.adjust_shape_eyes_height,
                "eyesheight",
                5,
                1
            )
        )
        shapes.add(
            ShapeItem(
                402,
                R.drawable.selector_shape_eyes_angle,
                R.string.adjust_shape_eyes_angle,
                "eyesangle",
                5,
                2
            )
        )
        shapes.add(
            ShapeItem(
                403,
                R.drawable.selector_shape_eyes_rise,
                R.string.adjust_shape_eyes_rise,
                "eyesrise",
                5,
                3
            )
        )
        shapes.add(
            ShapeItem(
                404,
                R.drawable.selector_shape_eyes_width,
                R.string.adjust_shape_eyes_width,
                "eyeswidth",
                5,
                4
            )
        )
        shapes.add(
            ShapeItem(
                405,
                R.drawable.selector_shape_eyes_distance,
                R.string.adjust_shape_eyes_distance,
                "eyesdistance",
                5,
                5
            )
        )
        shapes.add(
            ShapeItem(
                406,
                R.drawable.selector_shape_eyes_down,
                R.string.adjust_shape_eyes_down,
                "eyesdown",
                5,
                6
            )
        )
        shapes.add(
            ShapeItem(
                407,
                R.drawable.selector_shape_eyes_pupil,
                R.string.adjust_shape_eyes_pupil,
                "eyespupil",
                5,
                7
            )
        )
        shapes.add(
            ShapeItem(
                408,
                R.drawable.selector_shape_eyes_inner,
                R.string.adjust_shape_eyes_inner,
                "eyesinner",
                5,
                8
            )
        )
        shapes.add(
            ShapeItem(
                409,
                R.drawable.selector_shape_eyes_outer,
                R.string.adjust_shape_eyes_outer,
                "eyesouter",
                5,
                9
            )
        )
        shapes.add(
            ShapeItem(
                410,
                R.drawable.selector_shape_eyes_position,
                R.string.adjust_shape_eyes_position,
                "eyesposition",
                5,
                10
            )
        )
        // The second row that passes false as a seventh argument; id 411 lands at index 43, in
        // slot 11, the last eye slot.
        shapes.add(
            ShapeItem(
                411,
                R.drawable.selector_shape_eyes_smiley,
                R.string.adjust_shape_eyes_smiley,
                "eyessmiley",
                5,
                11,
                false
            )
        )

        // 眉毛
        shapes.add(
            ShapeItem(
                500,
                R.drawable.selector_shape_eyebrows_thick,
                R.string.adjust_shape_eyebrow_thick,
                "eyebrowthick",
                6,
                0
            )
        )
        // Eyebrow rows use fifth argument 6; id 501 is at index 45, after id 500 at 44.
        shapes.add(
            ShapeItem(
                501,
                R.drawable.selector_shape_eyebrows_lift,
                R.string.adjust_shape_eyebrow_lift,
                "eyebrowlift",
                6,
                1
            )
        )
        shapes.add(
            ShapeItem(
                502,
                R.drawable.selector_shape_eyebrows_tilt,
                R.string.adjust_shape_eyebrow_tilt,
                "eyebrowtilt",
                6,
                2
            )
        )
        shapes.add(
            ShapeItem(
                503,
                R.drawable.selector_shape_eyebrows_shape,
                R.string.adjust_shape_eyebrow_shape,
                "eyebrowshape",
                6,
                3
            )
        )
        shapes.add(
            ShapeItem(
                504,
                R.drawable.selector_shape_eyebrows_length,
                R.string.adjust_shape_eyebrow_length,
                "eyebrowlength",
                6,
                4
            )
        )
        shapes.add(
            ShapeItem(
                505,
                R.drawable.selector_shape_eyebrows_distance,
                R.string.adjust_shape_eyebrow_distance,
                "eyebrowdistance",
                6,
                5
            )
        )
        // Last eyebrow row, id 506 at index 50.
        shapes.add(
            ShapeItem(
                506,
                R.drawable.selector_shape_eyebrows_raise,
                R.string.adjust_shape_eyebrow_raise,
                "eyebrowraise",
                6,
                6
            )
        )

        // 头型
        shapes.add(
            ShapeItem(
                600,
                R.drawable.selector_shape_head_shrink,
                R.string.adjust_shape_head_shrink,
                "shrink",
                0,
                0
            )
        )
        // Head rows use fifth argument 0 even though they are added last; id 601 ends at index 52,
        // the final position, making 53 entries in shapes.
        shapes.add(
            ShapeItem(
                601,
                R.drawable.selector_shape_head_length,
                R.string.adjust_shape_head_neck_length,
                "neck",
                0,
                1
            )
        )

        // One pass fills both maps from the same index, so shapesById[id] equals
        // shapes[shapeIndexById[id]] for every id present when it runs; with a repeated id, the
        // later row wins in both maps alike.
        shapes.forEachIndexed { index, shapeItem ->
            shapesById[shapeItem.id] = shapeItem
            shapeIndexById[shapeItem.id] = index
        }
    }

    /**
     * Returns null for ids outside the table, e.g. 112 or 209, since the face ids stop at 111 and
     * the nose ids at 208.
     */
    @JvmStatic
    fun findShapeById(id: Int): ShapeItem? = this.shapesById[id]

    /**
     * Returns the entry's position in shapes, or -1 when the id is unknown; e.g. 600 gives 51, 0
     * gives 0, and 112 gives -1.
     */
    @JvmStatic
    fun indexOfShape(id: Int): Int = shapeIndexById[id] ?: -1
}
