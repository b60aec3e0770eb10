/*
 * Turns path nodes, each a command letter with a flat float array of arguments, into calls on an
 * android.graphics.Path. toPath walks the nodes in order and carries state between them in a
 * six-float array: the current point, the last control point and the subpath start. It also keeps
 * the previous command letter in opcodePrefix, so smooth curves can reflect the earlier control
 * point and close commands can return to the subpath start. Elliptical arcs go to addArc, which
 * finds the centre in a scaled, rotated space and emits cubic Bézier segments of at most 45
 * degrees each.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

/**
 * Represents a node of a path.
 */
public final class PathDataNode {
    /**
     * Type of the node.
     */
    public char type;

    /**
     * Parameters associated to the node.
     */
    public float[] params;

    /**
     * Add an arc to the path, converting to centered parameterization.
     */
    public static void addArc(Path path, float x0, float y0, float x1, float y1, float rx, float ry, float angle, boolean largeArcFlag, boolean sweepFlag) {
        // Convert to radians
        double angleRad = Math.toRadians(angle);

        // Rotation by the ellipse angle
        double c1 = Math.cos(angleRad);
        double s1 = Math.sin(angleRad);

        // Transform current (x0, y0) and next (x1, y1) points to perfect circle space
        double x0p = (c1 * x0 + s1 * y0) / rx;
        // Rotating by minus the ellipse angle and dividing by the radii turns the ellipse into a
        // unit circle, so circle geometry applies from here on.
        double y0p = (-s1 * x0 + c1 * y0) / ry;

        double x1p = (c1 * x1 + s1 * y1) / rx;
        double y1p = (-s1 * x1 + c1 * y1) / ry;

        // Distance between the transformed points and their midpoint
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double xm = (x0p + x1p) / 2;
        double ym = (y0p + y1p) / 2;

        double d = dx * dx + dy * dy;

        // With identical endpoints no segment is added, and the path's current point stays where
        // it was.
        if (d == 0) {
            Log.w("PathParser", " Points are coincident");
            return; // Points are coincident
        }

        // On a unit circle the half chord is sqrt(d)/2, so the centre lies sqrt(1 - d/4) =
        // s*sqrt(d) from the midpoint. The value goes negative once the chord exceeds the diameter
        // 2, that is, when d > 4.
        double disc = 1.0 / d - 1.0 / 4.0;

        if (disc < 0) {
            Log.w("PathParser", "Points are too far apart " + d);
            // Worked example: d = 16 gives adjust ≈ 2.00001. Both radii double, the transformed
            // distance becomes about 1.99999 (d ≈ 3.99996), and the recursive call takes the
            // normal branch.
            float adjust = (float) (Math.sqrt(d) / 1.99999);
            addArc(path, x0, y0, x1, y1, rx * adjust, ry * adjust, angle, largeArcFlag, sweepFlag);
            return; // Points are too far apart
        }

        double s = Math.sqrt(disc);
        double sdx = s * dx;
        // The vector (-sdy, sdx) is perpendicular to the chord and sqrt(1 - d/4) long, so adding
        // or subtracting it from the midpoint gives the two possible centres.
        double sdy = s * dy;
        double cx, cy;

        // Equal flags pick one centre and differing flags the other. Together with the sweep sign
        // fixed below, this covers all four arcs through the two endpoints.
        if (largeArcFlag == sweepFlag) {
            cx = xm - sdy;
            cy = ym + sdx;
        } else {
            cx = xm + sdy;
            cy = ym - sdx;
        }

        // The angles are measured in unit-circle space, so they are the ellipse's parametric
        // angles used in the segment loop.
        double eta0 = Math.atan2((y0p - cy), (x0p - cx));
        double eta1 = Math.atan2((y1p - cy), (x1p - cx));
        double sweep = eta1 - eta0;

        // Worked example: eta0 = 0 and eta1 = π/2 give sweep π/2. With sweepFlag false it becomes
        // -3π/2, going the other way round.
        if (sweepFlag != (sweep >= 0)) {
            if (sweep > 0) {
                sweep -= 2 * Math.PI;
            } else {
                sweep += 2 * Math.PI;
            }
        }

        // Scale the center back by the radii and rotate it by the ellipse angle
        cx *= rx;
        cy *= ry;
        // The pre-rotation x is saved because cx is overwritten before cy needs it.
        double tcx = cx;
        cx = cx * c1 - cy * s1;
        cy = tcx * s1 + cy * c1;

        // Split the arc into segments of at most 45 degrees and draw each one as a cubic Bezier curve
        int segments = (int) Math.ceil(Math.abs(sweep * 4 / Math.PI));

        double eta = eta0;
        double cosPhi = Math.cos(angleRad);
        double sinPhi = Math.sin(angleRad);
        double cosEta1 = Math.cos(eta);
        double sinEta1 = Math.sin(eta);
        // Derivative of the ellipse point with respect to eta at the start; it gives the direction
        // of the first control point.
        double ePrimex = -rx * cosPhi * sinEta1 - ry * sinPhi * cosEta1;
        double ePrimey = -rx * sinPhi * sinEta1 + ry * cosPhi * cosEta1;

        // Worked example: a sweep of -3π/2 gives ceil(6) = 6 segments of -π/4 each.
        double deltaEta = sweep / segments;
        // The first segment starts at the caller's exact point rather than a recomputed one, so no
        // gap appears at the join.
        double startX = x0;
        double startY = y0;

        for (int i = 0; i < segments; ++i) {
            double eta2 = eta + deltaEta;
            double sinEta2 = Math.sin(eta2);
            double cosEta2 = Math.cos(eta2);
            double e2x = cx + (rx * cosPhi * cosEta2) - (ry * sinPhi * sinEta2);
            double e2y = cy + (rx * sinPhi * cosEta2) + (ry * cosPhi * sinEta2);
            double ePrime2x = -rx * cosPhi * sinEta2 - ry * sinPhi * cosEta2;
            double ePrime2y = -rx * sinPhi * sinEta2 + ry * cosPhi * cosEta2;
            double deltaEta2 = eta2 - eta;
            double tanDeltaEta12 = Math.tan(deltaEta2 / 2);
            // Scales the end tangents so that each cubic follows its arc. For a 45-degree segment,
            // tan(π/8) ≈ 0.414, and the result is about 0.265.
            double alpha2 = Math.sin(deltaEta2) * (Math.sqrt(4 + (3 * tanDeltaEta12 * tanDeltaEta12)) - 1) / 3;
            // The second control point steps back from the segment end along that end's tangent.
            double q1x = e2x - alpha2 * ePrime2x;
            double q1y = e2y - alpha2 * ePrime2y;
            path.rLineTo(0.0F, 0.0F);
            path.cubicTo((float) (startX + alpha2 * ePrimex), (float) (startY + alpha2 * ePrimey),
                    (float) q1x, (float) q1y, (float) e2x, (float) e2y);
            // The end point and tangent carry over, so each following segment starts where this
            // one ended with a matching direction.
            eta = eta2;
            ePrimex = ePrime2x;
            ePrimey = ePrime2y;
            startX = e2x;
            startY = e2y;
        }
    }

    /**
     * Convert an array of PathData to Path.
     *
     * @param node  The source array of PathData.
     * @param path  The target Path object.
     */

    public static void toPath(PathDataNode[] node, Path path) {
        // Indexes 0-1 hold the current point, 2-3 the last control point and 4-5 the subpath
        // start. The array persists across nodes.
        float[] current = new float[6];

        // Starts as a move, so an S or T in the first node finds no earlier curve and uses the
        // current point as its first control.
        char opcodePrefix = 'm';
        for (int i = 0; i < node.length; i++) {
            PathDataNode pathDataNode = node[i];
            char currentOpcode = pathDataNode.type;
            float[] args = pathDataNode.params;
            float cpx = current[0];
            float cpy = current[1];
            float ctrlPointX = current[2];
            float ctrlPointY = current[3];
            float currentSegmentStartX = current[4];
            float currentSegmentStartY = current[5];
            int step;
            // Step is the number of floats per repetition of a command. For example, L with
            // [0,0,10,10] draws two lines.
            switch (currentOpcode) {
                case 'A':
                case 'a':
                    step = 7;
                    break;
                case 'C':
                case 'c':
                    step = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    step = 1;
                    break;
                case 'L':
                case 'M':
                case 'T':
                case 'l':
                case 'm':
                case 't':
                    step = 2;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    step = 4;
                    break;
                case 'Z':
                case 'z':
                    // Closing moves the pen and the control point back to the subpath start, so
                    // the next relative command is measured from there.
                    path.close();
                    cpx = currentSegmentStartX;
                    cpy = currentSegmentStartY;
                    ctrlPointX = currentSegmentStartX;
                    ctrlPointY = currentSegmentStartY;
                    path.moveTo(currentSegmentStartX, currentSegmentStartY);
                    // falls through to the default step
                default:
                    step = 2;
                    break;
            }
            // Working copies are updated by each repetition and written back to the array once the
            // node is finished.
            float ctrlPointX2 = ctrlPointX;
            float ctrlPointY2 = ctrlPointY;
            float cpy2 = cpy;
            float cpx2 = cpx;
            float currentSegmentStartX2 = currentSegmentStartX;
            float currentSegmentStartY2 = currentSegmentStartY;

            // If the argument count is not a multiple of step, the indexed reads run past the
            // array and throw ArrayIndexOutOfBoundsException.
            for (int k = 0; k < args.length; k += step) {
                switch (currentOpcode) {
                    case 'A':
                        int j = k + 5;
                        int j2 = k + 6;
                        // Argument order is rx, ry, rotation, large-arc flag, sweep flag, x, y;
                        // any nonzero flag counts as true.
                        addArc(path, cpx2, cpy2, args[j], args[j2], args[k], args[k + 1], args[k + 2],
                                args[k + 3] != 0.0f, args[k + 4] != 0.0f);
                        float cpx3 = args[j];
                        cpy2 = args[j2];
                        cpx2 = cpx3;

                        // After an arc, the control point collapses onto the end point.
                        ctrlPointX2 = cpx2;
                        ctrlPointY2 = cpy2;
                        break;
                    case 'C':
                        int j3 = k + 1;
                        int j4 = k + 2;
                        int j5 = k + 3;
                        int j6 = k + 4;
                        int j7 = k + 5;
                        path.cubicTo(args[k], args[j3], args[j4], args[j5], args[j6], args[j7]);
                        cpx2 = args[j6];
                        cpy2 = args[j7];
                        // The second control point is kept so that a following S can reflect it.
                        ctrlPointX2 = args[j4];
                        ctrlPointY2 = args[j5];
                        break;
                    case 'H':
                        path.lineTo(args[k], cpy2);
                        cpx2 = args[k];

                        break;
                    case 'L':
                        int j8 = k + 1;
                        path.lineTo(args[k], args[j8]);
                        cpx2 = args[k];
                        cpy2 = args[j8];

                        break;
                    case 'M':
                        cpx2 = args[k];
                        cpy2 = args[k + 1];
                        // Only the first pair moves and sets the subpath start; any extra pairs in
                        // the same node draw lines.
                        if (k > 0) {
                            path.lineTo(cpx2, cpy2);
                        } else {
                            path.moveTo(cpx2, cpy2);
                            currentSegmentStartX2 = cpx2;
                            currentSegmentStartY2 = cpy2;
                        }

                        break;
                    case 'Q':
                        int j9 = k + 1;
                        int j10 = k + 2;
                        int j11 = k + 3;
                        path.quadTo(args[k], args[j9], args[j10], args[j11]);
                        ctrlPointX2 = args[k];
                        ctrlPointY2 = args[j9];
                        cpx2 = args[j10];
                        cpy2 = args[j11];

                        break;
                    case 'S':
                        float reflectiveCtrlPointX = cpx2;
                        float reflectiveCtrlPointY = cpy2;
                        // Worked example: current (10,10) and last control (6,8) reflect to
                        // (14,12). After any non-cubic command, the current point itself is used.
                        if (opcodePrefix == 'c' || opcodePrefix == 's' || opcodePrefix == 'C' || opcodePrefix == 'S') {
                            reflectiveCtrlPointX = (cpx2 * 2.0f) - ctrlPointX2;
                            reflectiveCtrlPointY = (cpy2 * 2.0f) - ctrlPointY2;
                        }
                        path.cubicTo(reflectiveCtrlPointX, reflectiveCtrlPointY,
                                args[k], args[k + 1], args[k + 2], args[k + 3]);
                        ctrlPointX2 = args[k];
                        ctrlPointY2 = args[k + 1];
                        cpx2 = args[k + 2];
                        cpy2 = args[k + 3];

                        break;
                    case 'T':
                        float reflectiveQuadPointX = cpx2;
                        float reflectiveQuadPointY = cpy2;
                        if (opcodePrefix == 'q' || opcodePrefix == 't' || opcodePrefix == 'Q' || opcodePrefix == 'T') {
                            reflectiveQuadPointX = (cpx2 * 2.0f) - ctrlPointX2;
                            reflectiveQuadPointY = (cpy2 * 2.0f) - ctrlPointY2;
                        }
                        path.quadTo(reflectiveQuadPointX, reflectiveQuadPointY, args[k], args[k + 1]);
                        // The implied control point is stored so that a chain of T commands keeps
                        // reflecting.
                        ctrlPointX2 = reflectiveQuadPointX;
                        ctrlPointY2 = reflectiveQuadPointY;
                        cpx2 = args[k];
                        cpy2 = args[k + 1];

                        break;
                    case 'V':
                        path.lineTo(cpx2, args[k]);
                        cpy2 = args[k];

                        break;
                    case 'a':
                        int j12 = k + 5;
                        int j13 = k + 6;
                        // The relative end point is made absolute because addArc works in absolute
                        // coordinates; radii and rotation are not offset.
                        addArc(path, cpx2, cpy2, args[j12] + cpx2, args[j13] + cpy2, args[k], args[k + 1], args[k + 2],
                                args[k + 3] != 0.0f, args[k + 4] != 0.0f);
                        cpx2 += args[j12];
                        cpy2 += args[j13];
                        ctrlPointX2 = cpx2;
                        ctrlPointY2 = cpy2;
                        break;
                    case 'c':
                        int j14 = k + 1;
                        int j15 = k + 2;
                        int j16 = k + 3;
                        int j17 = k + 4;
                        int j18 = k + 5;
                        path.rCubicTo(args[k], args[j14], args[j15], args[j16], args[j17], args[j18]);
                        // The control point is computed from the current point before it advances;
                        // swapping these steps would shift it by the segment's end offset.
                        ctrlPointX2 = cpx2 + args[j15];
                        ctrlPointY2 = cpy2 + args[j16];
                        cpx2 += args[j17];
                        cpy2 += args[j18];
                        break;
                    case 'h':
                        path.rLineTo(args[k], 0.0f);
                        cpx2 += args[k];
                        break;
                    case 'l':
                        int j19 = k + 1;
                        path.rLineTo(args[k], args[j19]);
                        cpx2 += args[k];
                        cpy2 += args[j19];
                        break;
                    case 'm':
                        // The current point advances before the branch, so the subpath start
                        // receives the new absolute position.
                        cpx2 += args[k];
                        cpy2 += args[k + 1];
                        if (k > 0) {
                            path.rLineTo(args[k], args[k + 1]);
                        } else {
                            path.rMoveTo(args[k], args[k + 1]);
                            currentSegmentStartX2 = cpx2;
                            currentSegmentStartY2 = cpy2;
                        }
                        break;
                    case 'q':
                        int j20 = k + 1;
                        int j21 = k + 2;
                        int j22 = k + 3;
                        path.rQuadTo(args[k], args[j20], args[j21], args[j22]);
                        ctrlPointX2 = cpx2 + args[k];
                        ctrlPointY2 = cpy2 + args[j20];
                        cpx2 += args[j21];
                        cpy2 += args[j22];
                        break;
                    case 's':
                        // The reflection is taken as an offset from the current point: current
                        // (10,10) and control (6,8) give (4,2). Otherwise the offset is zero,
                        // meaning the current point itself.
                        float reflectiveCtrlPointX2 = 0.0f;
                        float reflectiveCtrlPointY3 = 0.0f;
                        if (opcodePrefix == 'c' || opcodePrefix == 's' || opcodePrefix == 'C' || opcodePrefix == 'S') {
                            reflectiveCtrlPointX2 = cpx2 - ctrlPointX2;
                            reflectiveCtrlPointY3 = cpy2 - ctrlPointY2;
                        }
                        path.rCubicTo(reflectiveCtrlPointX2, reflectiveCtrlPointY3, args[k], args[k + 1], args[k + 2], args[k + 3]);
                        ctrlPointX2 = cpx2 + args[k];
                        ctrlPointY2 = cpy2 + args[k + 1];

                        cpx2 += args[k + 2];
                        cpy2 += args[k + 3];
                        break;
                    case 't':
                        float reflectiveCtrlPointX3 = 0.0f;
                        float reflectiveCtrlPointY4 = 0.0f;
                        if (opcodePrefix == 'q' || opcodePrefix == 't' || opcodePrefix == 'Q' || opcodePrefix == 'T') {
                            reflectiveCtrlPointX3 = cpx2 - ctrlPointX2;
                            reflectiveCtrlPointY4 = cpy2 - ctrlPointY2;
                        }
                        path.rQuadTo(reflectiveCtrlPointX3, reflectiveCtrlPointY4, args[k], args[k + 1]);
                        // This reuses the j declared under case 'A', because all cases of a switch
                        // share one scope.
                        j = k + 1;
                        ctrlPointX2 = cpx2 + reflectiveCtrlPointX3;
                        ctrlPointY2 = cpy2 + reflectiveCtrlPointY4;
                        cpx2 += args[k];
                        cpy2 += args[j];
                        break;
                    case 'v':
                        path.rLineTo(0.0f, args[k]);
                        cpy2 += args[k];
                        break;
                }
                // Updated per repetition, so a second S group in the same node reflects the first
                // group's control point.
                opcodePrefix = currentOpcode;
            }
            current[0] = cpx2;
            current[1] = cpy2;
            current[2] = ctrlPointX2;
            current[3] = ctrlPointY2;
            current[4] = currentSegmentStartX2;
            current[5] = currentSegmentStartY2;
            // Set again after the loop, so a node with no arguments, such as Z, still counts as
            // the previous command.
            opcodePrefix = node[i].type;
        }
    }
}
