package com.brivevik.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 包头
 * offset     len      name
 * 0x00000000 Uint32   包长度
 * 0x00000004 Uint32   包类型
 */
public class Mp4Utils {
    private final static char[] Head_Once_FTYP ={'f','t','y','p'};
    private final static char[] Head_Once_MOOV ={'m','o','o','v'};
    private final static char[] Head_Once_MVHD ={'m','v','h','d'};
    private final static char[] Head_Once_UDTA ={'u','d','t','a'};
    private final static char[] Head_Once_META ={'m','e','t','a'};
    private final static char[] Head_Once_MDAT ={'m','d','a','t'};

    private final static char[] Head_TRAK ={'t','r','a','k'};
    private final static char[] Head_MDHD ={'m','d','h','d'};
    private final static char[] Head_STBL ={'s','t','b','l'};
    private final static char[] Head_STSD ={'s','t','s','d'};
    private final static char[] Head_ENCA ={'e','n','c','a'};
    private final static char[] Head_ESDS ={'e','s','d','s'};
    private final static char[] Head_SINF ={'s','i','n','f'};
    private final static char[] Head_STTS ={'s','t','t','s'};
    private final static char[] Head_STSC ={'s','t','s','c'};
    private final static char[] Head_STSZ ={'s','t','s','z'};
    private final static char[] Head_STCO ={'s','t','c','o'};
    private final static char[] Head_CO64 ={'c','o','6','4'};



    private final static int[] MVHD_BOX_SIZE ={0,1,2,3};
    private final static int[] MVHD_BOX_TYPE ={4,5,6,7};    /*type of the box should be mvhd*/
    private final static int[] MVHD_VERSION ={8};                   /*version of this box*/
    private final static int[] MVHD_FLAGS ={ 9,10,11};              /*24 bits reserved for future box type*/
    /**
     * Offsets follow the version 0 mvhd layout, where the time fields are 32 bits wide.
     */
    private final static int[] MVHD_CREATION_TIME ={12,13,14,15};   /*the creation time of the movie*/
    private final static int[] MVHD_MODIFICATION_TIME ={16,17,18,19}; /*the last modification time of the movie*/
    private final static int[] MVHD_TIME_SCALE ={20,21,22,23}; /*the time scale to specify the time for the whole movie*/
    private final static int[] MVHD_DURATION ={24,25,26,27}; /*the duration of this movie*/
    private final static int[] MVHD_RATE ={28,29,30,31};/*playing rate in 16.16 float number*/
    private final static int[] MVHD_VOLUME ={32,33};/*the volume of the play back 8.8 fixed point number -- 1.0  means full value*/
    private final static int[] MVHD_RESERVED ={34,35,36,37,38,39,40,41,42,43};/*16 bits reserved + 2 32bits reserved*/
    private final static int[] MVHD_MATRIX ={44,45,46,47,48,49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79};/*matrix for rotation  {2:30}-- 32bits 9 members*/
    private final static int[] MVHD_PRE_DEFINED ={80,81,82,83,84,85,86,87,88,89,90,91,92,93,94,95,96,97,98,99,100,101,102,103}; /*pre defined*/
    private final static int[] MVHD_NEXT_TRACK_ID ={104,105,106,107}; /*32 bits*/

    private final static int[] TKHD_BOX_SIZE ={0,1,2,3};
    private final static int[] TKHD_BOX_TYPE ={4,5,6,7}; /*type of the box should be tkhd*/
    private final static int[] TKHD_VERSION ={8}; /*version of this box*/
    private final static int[] TKHD_FLAGS ={9,10,11}; /*24 bits reserved for future box type*/
    private final static int[] TKHD_CREATION_TIME ={12,13,14,15}; /*the creation time of the track*/
    private final static int[] TKHD_MODIFICATION_TIME ={16,17,18,19}; /*the last modification time of the track*/
    private final static int[] TKHD_TRACK_ID ={20,21,22,23}; /*32bits the track id of the track*/
    private final static int[] TKHD_RESERVED1 ={24,25,26,27}; /*32bits reserved for future use*/
    private final static int[] TKHD_DURATION ={28,29,30,31}; /*32bits duration of the track*/
    private final static int[] TKHD_RESERVED2 ={32,33,34,35,36,37,38,39}; /*2 x 32bit reserved for future use*/
    private final static int[] TKHD_LAYER ={40,41}; /*16bits identifier for the layer (0 if video)*/
    private final static int[] TKHD_ALTERNATE_GROUP ={42,43}; /*16bits 0 means default group => enabled*/
    private final static int[] TKHD_VOLUME ={44,45}; /*x.y 8bit*8bit   1.0 is max volumn, 0 is 0,  negative means muted*/
    private final static int[] TKHD_RESERVED3 ={46,47}; /*16 bits*/
    private final static int[] TKHD_MATRIX ={48,49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83}; /*32bit * 9*/
    private final static int[] TKHD_WIDTH ={84,85,86,87}; /*visual presentation width*/
    private final static int[] TKHD_HEIGHT ={88,89,90,91}; /*visual presentation height*/

    private final static int[] MDHD_BOX_SIZE ={0,1,2,3};
    private final static int[] MDHD_BOX_TYPE ={4,5,6,7};      /*type of the box should be mdhd*/
    private final static int[] MDHD_VERSION ={8};                     /*version of this box*/
    private final static int[] MDHD_FLAGS ={9,10,11};                                /*reserved for future use*/
    private final static int[] MDHD_CREATION_TIME ={12,13,14,15};                    /*creation time of the media clip*/
    private final static int[] MDHD_MODIFICATION_TIME ={16,17,18,19};                /*modification time of the media clip*/
    private final static int[] MDHD_TIME_SCALE ={20,21,22,23};                       /*the time scale of the media clip specifies total time in this moment*/
    private final static int[] MDHD_DURATION ={24,25,26,27};                         /*duration of this media clip*/
    private final static int[] MDHD_LANGUAGE ={28,29};                           /*16bit language code*/
    private final static int[] MDHD_PRE_DEFINED ={30,31};                           /*16bit pre defined reserved**/

    private final static int[] HDLR_BOX_SIZE ={0,1,2,3};
    private final static int[] HDLR_BOX_TYPE ={4,5,6,7};        /*type of the box should be hdlr*/
    private final static int[] HDLR_VERSION ={8};                      /*version of this box*/
    private final static int[] HDLR_FLAGS ={9,10,11};
    private final static int[] HDLR_PRE_DEFINED ={12,13,14,15};                    /*pre defined 32bit pre defined*/
    private final static int[] HDLR_HANDLER_TYPE ={16,17,18,19};                   /*32bit handler type*/
    private final static int[] HDLR_RESERVED ={20,21,22,23,24,25,26,27,28,29,30,31};              /*3x32 bit reserved for future use*/
    private final static int[] HDLR_NAME ={};/*name is a null terminated string in COUNT chars*/

    private final static int[] VMHD_BOX_SIZE ={0,1,2,3};/*Video Media Head Atom structure*/
    private final static int[] VMHD_BOX_TYPE ={4,5,6,7};
    private final static int[] VMHD_VERSION ={8};
    private final static int[] VMHD_FLAGS ={9,10,11};
    private final static int[] VMHD_GRAPHICS_MODE ={12,13,14,15};/*0 means just copy the bits*/
    private final static int[] VMHD_OPCOLOR_R ={16,17};
    private final static int[] VMHD_OPCOLOR_G ={-1};
    private final static int[] VMHD_OPCOLOR_B ={20,21};

    private final static int[] SMHD_BOX_SIZE ={0,1,2,3};
    private final static int[] SMHD_BOX_TYPE ={4,5,6,7};
    private final static int[] SMHD_VERSION ={8};
    private final static int[] SMHD_FLAGS ={9,10,11};
    private final static int[] SMHD_BALANCE ={12,13};
    private final static int[] SMHD_RESERVED ={14,15};

    private final static int[] DREF_BOX_SIZE ={0,1,2,3};
    private final static int[] DREF_BOX_TYPE ={4,5,6,7};
    private final static int[] DREF_VERSION ={8};
    private final static int[] DREF_FLAGS ={9,10,11};
    private final static int[] DREF_ENTRY_COUNT ={12,13,14,15};
    private final static int[] DREF_URL_LIST ={};

    /* 查找 trak，通过 res 取出 trak，并返回该 trak 之后的位置*/
    public static int findTrack(byte[] src, int from, ObjectPointer res){
        // Starts four bytes in because the box size sits in the four bytes before the type tag.
        // The scan goes byte by byte and ignores box sizes, so a "trak" pattern inside payload
        // data also matches when the size read before it fits in src.
        int p = from + 4;
        while (p < src.length - 4){
            if((src[p] & 0xff) == Head_TRAK[0] && (src[p+1] & 0xff) == Head_TRAK[1] && (src[p+2] & 0xff) == Head_TRAK[2] && (src[p+3] & 0xff) == Head_TRAK[3]){
                int len = ((src[p-4] & 0xff)<<24) + ((src[p-3] & 0xff)<<16) + ((src[p-2] & 0xff)<<8) + (src[p-1] & 0xff);
                if (isBoxInBounds(src, p - 4, len)) {
                    // The box is copied, so changes to the returned array never reach src.
                    byte[] temp = new byte[len];
                    for(int i = 0; i < temp.length; i++){
                        temp[i] = src[p + i -4];
                    }
                    res.setObject(temp);
                    // Returns the index just past the copied box, so the next call resumes after
                    // it. When nothing fits, res is left untouched and src.length is returned;
                    // callers stop on either signal.
                    return p - 4 + temp.length;
                }
            }
            p++;
        }
        return src.length;
    }

    /* 查找 相应头 并返回数组{头位置,数据长度}*/
    public static int[] findHead(byte[] src, int from, char[] head){
        boolean isEqo = true;
        int p = from + 4;
        // Stopping at length - 4 keeps p + 3 inside the array for a 4-char head.
        while (p < src.length - 4){
            for (int i = 0; i < head.length; i++){
                isEqo &= (src[p+i] & 0xff) == head[i];
            }
            if(isEqo == true){
                int len = ((src[p-4] & 0xff)<<24) + ((src[p-3] & 0xff)<<16) + ((src[p-2] & 0xff)<<8) + (src[p-1] & 0xff);
                if (isBoxInBounds(src, p - 4, len)) {
                    return new int[]{p-4,len};
                }
            }
            p++;
            // isEqo is reset after each position, so a mismatch at one offset does not carry over
            // to the next.
            isEqo = true;
        }
        return null;
    }

    /* 查找 相应头 并取出  head*/
    public static byte[] findHead(byte[] src, char[] head){
        boolean isEqo = true;
        int p = 4;
        while (p < src.length - 4){
            for (int i = 0; i < head.length; i++){
                isEqo &= (src[p+i] & 0xff) == head[i];
            }
            if(isEqo == true){
                int len = ((src[p-4] & 0xff)<<24) + ((src[p-3] & 0xff)<<16) + ((src[p-2] & 0xff)<<8) + (src[p-1] & 0xff);
                if (isBoxInBounds(src, p - 4, len)) {
                    // The box is copied, so callers editing the result leave src unchanged.
                    byte[] temp = new byte[len];
                    for(int i = 0; i < temp.length; i++){
                        temp[i] = src[p + i -4];
                    }
                    return temp;
                }
            }
            p++;
            isEqo = true;
        }
        return null;
    }

    /* 判断从 start 开始、长度为 len 的包是否完整位于 src 之内*/
    private static boolean isBoxInBounds(byte[] src, int start, int len){
        // Compares against src.length - start rather than start + len, so a size near
        // Integer.MAX_VALUE cannot overflow into a passing check. A size field with its top bit
        // set is read as a negative int and is rejected here.
        return len >= 0 && start >= 0 && len <= src.length - start;
    }

    /*
    * mp4 分为两种不同排列
    * 1.moov放在 mdat 之前
    * 2.moov放在 mdat 之后
    * 对于第一种调用 combineMoovFirst
    * 对于第二种调用 combineMdatFirst
    * 简单而暴力的合并两个mp4字节数组
    */
    public static byte[] combineMP4(byte[] first, byte[] second){
        // Only the first file's layout picks the routine. The second file's boxes are found by
        // search wherever they sit.
        if(isMoovFirst(first)){
            return combineMoovFirst(first,second);
        }else {
            return combineMdatFirst(first,second);
        }
    }

    /*
    * 合并 mdat 在 moov 之前的两个mp4字节数组
    * 简单而暴力的合并两个mp4字节数组
    */
    public static byte[] combineMdatFirst(byte[] first, byte[] second){
        byte[] firstMVHD = findHead(first, Head_Once_MVHD);
        byte[] secondMVHD = findHead(second, Head_Once_MVHD);

        //合并数据-持续时间
        long firstDURATION = getLongFromPackage(firstMVHD,MVHD_DURATION);
        long secondDURATION = getLongFromPackage(secondMVHD,MVHD_DURATION);
        long durationOFall = firstDURATION + secondDURATION;

        // Only the low 32 bits of the sum are written back, because the position array has four
        // entries.
        setLongToPackage(first, Head_Once_MVHD,MVHD_DURATION,durationOFall);

        //保存增加的track
        int from = 0;
        Vector<byte[]> addTrakVector = new Vector<byte[]>();
        int addTakLength = 0;

        while (true) {
            ObjectPointer res = new ObjectPointer();
            from = findTrack(second, from, res);
            if(res.getObject() != null){
                byte[] trak = (byte[]) res.getObject();
                addTakLength += trak.length;
                addTrakVector.add(trak);
            }else{
                break;
            }
            // Stops once findTrack reports the end of the array; the null check above covers the
            // case where no further trak fits.
            if(from >= second.length){
                break;
            }
        }
        //增加trak长度
        setPackageLength(first,Head_Once_MOOV,addTakLength);

        //find DATA
        byte[] secondMDATpackage = findHead(second, Head_Once_MDAT);
        secondMDATpackage = getMDAT_data(secondMDATpackage);

        //插入数据 mdat 部分
        int[] firstMAdatPosition = findHead(first,0,Head_Once_MDAT);
        // The second file's mdat body, without its 8-byte header, is appended at the end of the
        // first mdat. insertData returns a new array, so first must be reassigned. The mdat size
        // then grows by exactly the body length.
        first = insertData(first, firstMAdatPosition[0] + firstMAdatPosition[1], secondMDATpackage);
        setPackageLength(first, Head_Once_MDAT, secondMDATpackage.length);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while (!addTrakVector.isEmpty()){
            byte[] bt = addTrakVector.firstElement();
            setOffsetToSTCO(bt, firstMAdatPosition[0] + firstMAdatPosition[1]);
            try {
                bos.write(bt);
            } catch (IOException e) {
                e.printStackTrace();
            }
            addTrakVector.remove(0);
        }
        byte[] addTrak = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //插入新track
        int[] udta = findHead(first, 0, Head_Once_UDTA);
        if (udta == null) { // 没有 udta 时插在 mvhd 之后
            udta = findHead(first, 0, Head_Once_MVHD);
            udta[0] += udta[1];
        }
        first = insertData(first, udta[0], addTrak);

        return first;
    }


    /*
    * 简单而暴力的合并两个mp4字节数组
    */
    public static byte[] combineMoovFirst(byte[] first, byte[] second){
        //查找所有附加的 track，并重编写 offset
        int addTakLength = 0;
        Vector<byte[]> addTrakVector = new Vector<byte[]>();
        int from = 0;

        //保存增加的track
        while (true) {
            ObjectPointer res = new ObjectPointer();
            from = findTrack(second, from, res);
            if(res.getObject() != null){
                byte[] trak = (byte[]) res.getObject();
                addTakLength += trak.length;
                addTrakVector.add(trak);
            }else{
                break;
            }
            if(from >= second.length){
                break;
            }
        }

        //调整 原trak 的 stco offset
        from = 0;
        while (true) {
            ObjectPointer res = new ObjectPointer();
            from = findTrack(first, from, res);
            if(res.getObject() != null){
                byte[] trak = (byte[]) res.getObject();
                byte[] stco = findHead(trak, Head_STCO);
                if(stco != null){
                    // 表项从第 16 字节开始（前面是包长、类型、版本与标志、表项数）
                    for(int i = 16; i < stco.length; i+=4){
                        int l =((stco[i] & 0xff)<<24) + ((stco[i+1] & 0xff)<<16) + ((stco[i+2] & 0xff)<<8) + (stco[i+3] & 0xff);
                        l += addTakLength;
                        stco[i] = (byte) ((l >> 24) & 0xff);
                        stco[i + 1] = (byte) ((l >> 16) & 0xff);
                        stco[i + 2] = (byte) ((l >> 8) & 0xff);
                        stco[i + 3] = (byte) (l & 0xff);
                    }
                    // trak 与 stco 都是副本，改好的 stco 写回 first
                    System.arraycopy(stco, 0, first, findHead(first, from - trak.length, Head_STCO)[0], stco.length);
                }
            }
            if(from >= first.length){
                break;
            }
        }
        //增加trak长度
        setPackageLength(first,Head_Once_MOOV,addTakLength);

        //持续时间相加
        byte[] firstMVHD = findHead(first, Head_Once_MVHD);
        byte[] secondMVHD = findHead(second, Head_Once_MVHD);
        //合并数据-持续时间
        long firstDURATION = getLongFromPackage(firstMVHD,MVHD_DURATION);
        long secondDURATION = getLongFromPackage(secondMVHD,MVHD_DURATION);
        long durationOFall = firstDURATION + secondDURATION;
        setLongToPackage(first, Head_Once_MVHD,MVHD_DURATION,durationOFall);

        //find DATA
        byte[] secondMDATpackage = findHead(second, Head_Once_MDAT);
        secondMDATpackage = getMDAT_data(secondMDATpackage);

        //插入数据 mdat 部分
        int[] firstMAdatPosition = findHead(first,0,Head_Once_MDAT);
        first = insertData(first, firstMAdatPosition[0] + firstMAdatPosition[1], secondMDATpackage);
        setPackageLength(first, Head_Once_MDAT, secondMDATpackage.length);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while (!addTrakVector.isEmpty()){
            byte[] bt = addTrakVector.firstElement();
            // 新 trak 插在 mdat 之前的 moov 里，第二段数据随之后移 addTakLength
            setOffsetToSTCO(bt, firstMAdatPosition[0] + firstMAdatPosition[1] + addTakLength);
            try {
                bos.write(bt);
            } catch (IOException e) {
                e.printStackTrace();
            }
            addTrakVector.remove(0);
        }
        byte[] addTrak = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //插入新track
        int[] udta = findHead(first, 0, Head_Once_UDTA);
        if (udta == null) { // 没有 udta 时插在 mvhd 之后
            udta = findHead(first, 0, Head_Once_MVHD);
            udta[0] += udta[1];
        }
        first = insertData(first, udta[0], addTrak);

        return first;
    }

    /**
     * 打印重要的信息
     */
   public static void print(byte[] src){
       byte[] MVHD = findHead(src, Head_Once_MVHD);
       Log.d("aa", "MDHD_TIME_SCALE:"+getLongFromPackage(MVHD, MVHD_TIME_SCALE));
       Log.d("aa", "MDHD_DURATION:"+getLongFromPackage(MVHD, MVHD_DURATION));
       int from = 0;
       while (true) {
           ObjectPointer res = new ObjectPointer();
           from = findTrack(src, from, res);
           if (res.getObject() != null){
               byte[] trak = (byte[]) res.getObject();
               getLongFromPackage(trak, TKHD_TRACK_ID);
           }else{
               Log.d("aa","trak not found");
               break;
           }
           if (from >= src.length){
               break;
           }
       }
   }

    /**
     * 调整偏移值增加自stco offset position
     * @param STCO
     * @param position
     */
    public static void setOffsetToSTCO(byte[] STCO, int position){
        // STCO is the stco box itself or a trak that holds it; an array with no stco entries is
        // left unchanged. The entries start 16 bytes into the box.
        int[] box = findHead(STCO, 0, Head_STCO);
        if(box != null && box[1] > 16) {
            int s = box[0] + 16;
            int p =((STCO[s] & 0xff)<<24) + ((STCO[s+1] & 0xff)<<16) + ((STCO[s+2] & 0xff)<<8) + (STCO[s+3] & 0xff);
            for(int i = s; i < box[0] + box[1]; i+=4){
                int l =((STCO[i] & 0xff)<<24) + ((STCO[i+1] & 0xff)<<16) + ((STCO[i+2] & 0xff)<<8) + (STCO[i+3] & 0xff);
                // Each entry is moved by position - p, so the first entry becomes exactly
                // position. Example: with p = 48 and position = 1000, every entry shifts by 952,
                // so 48 becomes 1000 and 112 becomes 1064.
                l += position-p;
                STCO[i] = (byte) ((l >> 24) & 0xff);
                STCO[i + 1] = (byte) ((l >> 16) & 0xff);
                STCO[i + 2] = (byte) ((l >> 8) & 0xff);
                STCO[i + 3] = (byte) (l & 0xff);
            }
        }
    }

    //从一串数据中读取 长整型
    public static long getLongFromPackage(byte[] res, int[] position){
        long ret =0;
        for(int i = 0; i < position.length; i++){
            // & 0xff 使字节按无符号数处理
            ret += (res[position[i]] & 0xff) << ((position.length - i-1)*8) ;
        }
        return ret;
    }

    //获取相应头的包长度
    public static int getPackageLength(byte[] res, char[] head){
        int p = 4;
        boolean isEqo = true;
        while (p < res.length - 4){
            for (int i = 0; i < head.length; i++){
                isEqo &= (res[p+i] & 0xff) == head[i];
            }
            if(isEqo == true){
                return ((res[p-4] & 0xff)<<24) + ((res[p-3] & 0xff)<<16) + ((res[p-2] & 0xff)<<8) + (res[p-1] & 0xff);
            }
            p++;
            isEqo = true;
        }
        // 0 means head was not found. No bounds check is done on the returned size.
        return 0;
    }

    /**
     * 设置值
     * @param res
     * @param head
     * @param ppostion 位置描述，相对于包头起始位置{0|1|2|3}
     * @param data
     * @return
     */
    public static byte[] setLongToPackage(byte[] res, char[] head, int[] ppostion, long data){
        int p = 4;
        boolean isEqo = true;
        while (p < res.length - 4){
            for (int i = 0; i < head.length; i++){
                isEqo &= (res[p+i] & 0xff) == head[i];
            }
            if(isEqo == true){
                for(int j = 0; j < ppostion.length; j++){
                    res[ppostion[j] + p - 4] = (byte)((data >> ((ppostion.length-j-1)*8)) & 0xff); // eg data:7 ..> {0,0,0,like 7}
                }
                return res;
            }
            p++;
            isEqo = true;
        }
        // Returns null and writes nothing when head is absent. ppostion offsets are relative to
        // the box start, p - 4. Example: data 600 with {24..27} writes 00 00 02 58 at box start +
        // 24.
        return null;
    }

    /**
     * 设置相应头的包长度
     * @param res
     * @param head
     */
    public static void setPackageLength(byte[] res, char[] head, int length_delta){
        // Adds length_delta to the current 32-bit size. If head is absent, olength is 0 and
        // nothing is written, because setLongToPackage finds no match either.
        int olength = getPackageLength(res, head);
        setLongToPackage(res, head, new int[]{0,1,2,3}, olength + length_delta);
    }

    /**
     * 将 data 插到 src 的  offset 处并返回新数据
     * @param src
     * @param offset
     * @param data
     * @return
     */
    public static byte[] insertData(byte[] src, int offset, byte[] data){
        byte[] res = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // offset must lie in 0..src.length, or ByteArrayOutputStream throws
        // IndexOutOfBoundsException.
        bos.write(src, 0, offset);
        try {
            bos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bos.write(src, offset, src.length-offset);
        res = bos.toByteArray();
        if(bos != null){
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 获得 mdat 体的 byte 数组
     * @param MDAT
     * @return
     */
    public static byte[] getMDAT_data(byte[] MDAT){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // MDAT must hold at least its 8-byte size and type header. Reading after close works
        // because closing a ByteArrayOutputStream has no effect.
        bos.write(MDAT, 8, MDAT.length - 8);
        if(bos != null){
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bos.toByteArray();
    }


    /**
     * 判断是否是 moov 在 mdat 之前的排列顺序
     * 其他情况先不考虑
     */
    public static boolean isMoovFirst(byte[] src)
    {
        int p = 4;
        //until we find MOOV before MDAT or MDAT before MOOV we walk just byte by byte from the beginning of the file
        while (p < src.length - 4)
        {
            // The first tag seen wins, and the match is on raw bytes, not box sizes. If neither
            // tag appears, false is returned and combineMP4 treats the input as mdat-first.
            if((src[p] & 0xff) == Head_Once_MOOV[0] && (src[p+1] & 0xff) == Head_Once_MOOV[1] && (src[p+2] & 0xff) == Head_Once_MOOV[2] && (src[p+3] & 0xff) == Head_Once_MOOV[3])
            {
                //MOOV BEFORE MDAT
                return true;
            }
            else  if((src[p] & 0xff) == Head_Once_MDAT[0] && (src[p+1] & 0xff) == Head_Once_MDAT[1] && (src[p+2] & 0xff) == Head_Once_MDAT[2] && (src[p+3] & 0xff) == Head_Once_MDAT[3])
            {
                //MDAT BEFORE MOOV
                return false;
            }
            p++;
        }
        return false;
    }
}
