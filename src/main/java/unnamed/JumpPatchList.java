/*
 * Records forward-jump operands whose target is not yet known and fills them in later. Until
 * patchJumps runs, writeForwardJump stores the jump pc and the placeholder's byte index, then
 * writes -1 as a 2- or 4-byte operand. patchJumps sets bit 2 of flags, keeps the target offset,
 * and overwrites every stored placeholder. Calls made after that write the displacement directly.
 */
package unnamed;

public class JumpPatchList {
    public int data[];
    public int flags;
    public int offset;
    public int size;


    
    public final void appendReference(int offset, int size, int flags) {
        // Starts with room for three pairs and grows by three pairs. Each call adds two ints, so
        // size stays even.
        if (this.data == null)
            this.data = new int[12 - 6];
        if (this.size >= this.data.length) {
            int temp[] = new int[this.data.length + 6];
            System.arraycopy(this.data, 0, temp, 0, this.data.length);
            this.data =temp;
        }
        this.data[this.size++] = offset;
        this.data[this.size++] = flags | size;
    }
    
    public void writeForwardJump(CodeBuffer codebuffer, StackFrame stackframe, int relativejumppc, boolean flag) {
        if ((flags & 2) == 0) {
            if (flag) {
                appendReference(relativejumppc, stackframe.length, 1 << 29);
                stackframe.putInt(-1);
            } else {
                appendReference(relativejumppc, stackframe.length, 0x10000000);
                stackframe.putShort(-1);
            }
        } else if (flag)
            stackframe.putInt(offset - relativejumppc);
        else
            stackframe.putShort(offset - relativejumppc);
    }
    
    public void patchJumps(CodeBuffer codeBuffer, int offset, byte[] abyte) {
        flags |= 2;
        this.offset = offset;
        for (int i = 0; i < size; i++) {
            int pos = data[i++];
            int flags = data[i];
            // The low 28 bits hold the byte index. A top nibble of 0x10000000 means a 2-byte
            // operand; anything else means 4 bytes, big-endian.
            int size = flags & 0xfffffff;
            // The displacement is measured from the jump's pc. For example, pc 10 and target 30
            // give 20, written as 0x00 0x14.
            int relativepc = offset - pos;
            if ((flags & 0xf0000000) == 0x10000000) {
                abyte[size] = (byte) (relativepc >>> 8);
                abyte[size + 1] = (byte) relativepc;
                continue;
            }
            int abyteTemp = size + 1;
            abyte[size] = (byte) (relativepc >>> 24);
            int abyteTemp2 = abyteTemp + 1;
            abyte[abyteTemp] = (byte) (relativepc >>> 16);
            abyte[abyteTemp2] = (byte) (relativepc >>> 8);
            abyte[abyteTemp2 + 1] = (byte) relativepc;
        }

    }
}
