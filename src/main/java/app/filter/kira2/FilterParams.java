/*
 * Holds one shared table of 200 tuning floats. Other filters read it directly by index in their
 * onPreDraw methods. Indices not set in the static block stay 0.
 */
package app.filter.kira2;

public class FilterParams {

    /**
     * Public and mutable, so a write here changes what the next draw of every reader uploads.
     */
    public static float[] params = new float[200];

    static {

        params[1] = 0.5f;
        params[2] = 0.48f;
        params[3] = 1.0f;

        params[4] = 0.5f;
        params[5] = 0.39f;
        params[6] = 1.0f;

        params[7] = 0.5f;
        params[8] = 0.5f;
        params[9] = 0.5f;

        params[52] = 0.57f;
        params[53] = 0.4f;
        params[54] = 0.0f;
        params[55] = 1.0f;

        params[101] = 0.5f;
        params[102] = 0.75f;
        params[103] = 1.0f;
        params[104] = 0.0f;

        params[105] = 0.35f;
        params[106] = 0.25f;
        params[107] = 0.45f;
        params[108] = 0.45f;

        params[109] = 0.25f;
        params[110] = 0.5f;
        params[111] = 1.0f;
        params[112] = 1.0f;
    }
}
