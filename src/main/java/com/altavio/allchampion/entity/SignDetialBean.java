/*
 * Bundles sign state: a flag, the last and today's sign values as ints, a referSign list of
 * integers, a background path, a user-info object and a list of ListBean entries with codes,
 * names, image paths and a diamond cost. It also carries three array-search helpers that read only
 * their arguments and never touch the bean's fields.
 */
package com.altavio.allchampion.entity;

import java.util.List;

public class SignDetialBean {
    /**
     * The accessors are isSign and setSign, so the JavaBeans property is named sign while the
     * field itself is isSign; field-based and accessor-based readers see different names.
     */
    private boolean isSign;
    private String bgImgPath;
    private int lastSign;
    private List<ListBean> list;
    private List<Integer> referSign;
    private int todaySign;
    private HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO;

    public List<Integer> getReferSign() {
        return referSign;
    }

    public void setReferSign(List<Integer> referSign) {
        this.referSign = referSign;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public String getBgImgPath() {
        return bgImgPath;
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
    }

    public int getLastSign() {
        return lastSign;
    }

    public void setLastSign(int lastSign) {
        this.lastSign = lastSign;
    }

    public HomePageinfoResponse.HomePageBean.UsersInfoDTOBean getUsersInfoDTO() {
        return usersInfoDTO;
    }

    public void setUsersInfoDTO(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean usersInfoDTO) {
        this.usersInfoDTO = usersInfoDTO;
    }

    public int getTodaySign() {
        return todaySign;
    }

    public void setTodaySign(int todaySign) {
        this.todaySign = todaySign;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }


    // Linear scan: returns the value of the first element greater than its successor, or -1.
    public int peakIndexInMountainArray(int[] arr) {
        // For [1,3,5,4,2] the first drop is at i=2, so the method returns arr[2]=5; an empty or
        // strictly rising array never returns inside the loop and yields -1.
        for (int i = 0; i < arr.length - 1; i++) {
            if (arr[i] > arr[i + 1])
                return arr[i];
        }
        return -1;
    }

    // Binary search for the peak; returns the index where the bounds converge.
    public int peakIndexInMountainArray1(int[] arr) {
        // For an empty array r is -1, the loop never runs and 0 is returned.
        int m = 0 , l = 0 , r = arr.length - 1;

        while (l < r) {
            m = (l+r)/2;

            // A drop after m means the peak is at m or to its left, so r keeps m; a rise means the
            // peak lies right of m. Trace [1,3,5,4,2]: m=2 drops so r=2, m=1 rises so l=2, and 2
            // is returned.
            if(arr[m] > arr[m+1])
                r = m;
            else if(arr[m] < arr[m+1])
                l = m+1;
        }

        return l;
    }

    // Binary search in a rotated sorted array; returns the index of p, otherwise the last probed index.
    public int search(int[] arr,int p) {
        // An empty array leaves j at -1, skips the loop and returns 0.
        int i = 0 , j = arr.length - 1 , mid = 0;

        while (i <= j) {
            mid = (i + j) / 2;

            // If arr[i]..arr[mid] is sorted, go left only when p lies in [arr[i], arr[mid]);
            // otherwise the right side is sorted and left is chosen when p is outside (arr[mid],
            // arr[j]]. Trace [4,5,6,7,0,1,2] with p=0: mid=3 sends i to 4, mid=5 sends j to 4,
            // mid=4 matches and 4 is returned.
            if(p == arr[mid]) {
                return mid;
            } else if (arr[i] <= arr[mid] ? (p >= arr[i] && p < arr[mid]) : (p < arr[mid] || p > arr[j])) {
                j = mid - 1;
            } else {
                i = mid + 1;
            }
        }

        return mid;
    }

    public static class ListBean {

        private String code;
        private String createdAt;
        private int id;
        private String imgPath;
        /**
         * isVip is a String, so test it by text comparison; it is not a boolean.
         */
        private String isVip;
        private String name;
        private int signConfigId;
        private String updatedAt;
        private int useDiamond;
        private String xzImgPath;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSignConfigId() {
            return signConfigId;
        }

        public void setSignConfigId(int signConfigId) {
            this.signConfigId = signConfigId;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public int getUseDiamond() {
            return useDiamond;
        }

        public void setUseDiamond(int useDiamond) {
            this.useDiamond = useDiamond;
        }

        public String getXzImgPath() {
            return xzImgPath;
        }

        public void setXzImgPath(String xzImgPath) {
            this.xzImgPath = xzImgPath;
        }
    }
}
