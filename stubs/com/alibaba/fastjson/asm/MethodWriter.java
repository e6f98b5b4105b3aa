// Stand-in for fastjson's bytecode MethodWriter (fastjson is not in the build): keeps the method
// instructions it is given, one "opcode owner.name descriptor" line each.
package com.alibaba.fastjson.asm;

import java.util.ArrayList;
import java.util.List;

public class MethodWriter {
    public final List<String> instructions = new ArrayList<>();

    public void visitMethodInsn(int opcode, String owner, String name, String desc) {
        instructions.add(opcode + " " + owner + "." + name + desc);
    }
}
