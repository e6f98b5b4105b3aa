package beauty.filter.makeup;

/**
 * The makeup renderer as FaceRigPass drives it for one face, with the per-type item settings
 * that CosmeticState keeps.
 */
public class FaceRig extends MakeupRenderer {

    /**
     * One cosmetic item: its material folder, its group and the strength mapped into min..max.
     */
    public static class FaceRigParam {
        public String path;
        public float value;
        public int groupId;
        public float min;
        public float max = 1.0f;
    }
}
