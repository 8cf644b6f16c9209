/*
 * Response wrapper that carries an int result code, a message and an optional ResultEntity with
 * the job details. Each is set and read through its own setter and getter.
 */
package com.dortefen.peipei.common.model.vo;

public class JobTalkAboutResultVO {

    private ResultEntity result;

    private String resultmsg;

    private int resultcode;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setResultmsg(String resultmsg) {
        this.resultmsg = resultmsg;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    /**
     * null until setResult() is called.
     */
    public ResultEntity getResult() {
        return result;
    }

    public String getResultmsg() {
        return resultmsg;
    }

    public int getResultcode() {
        return resultcode;
    }

    /**
     * Being a non-static inner class, each ResultEntity holds a reference to an enclosing
     * JobTalkAboutResultVO. Code outside that class can only create one with outer.new
     * ResultEntity(). It stores a job's title, type, update time, URL, city, years, company, id
     * and salary, with every text field kept as a String.
     */
    public class ResultEntity {
        private String jobtitle;

        private String jobtype;

        private long updatetime;

        private String joburl;

        private String cityname;

        private String years;

        private String companyname;

        private String jobid;

        private String sal;

        public void setJobtitle(String jobtitle) {
            this.jobtitle = jobtitle;
        }

        public void setJobtype(String jobtype) {
            this.jobtype = jobtype;
        }

        public void setUpdatetime(long updatetime) {
            this.updatetime = updatetime;
        }

        public void setJoburl(String joburl) {
            this.joburl = joburl;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public void setYears(String years) {
            this.years = years;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public void setJobid(String jobid) {
            this.jobid = jobid;
        }

        public void setSal(String sal) {
            this.sal = sal;
        }

        public String getJobtitle() {
            return jobtitle;
        }

        public String getJobtype() {
            return jobtype;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        public String getJoburl() {
            return joburl;
        }

        public String getCityname() {
            return cityname;
        }

        public String getYears() {
            return years;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getJobid() {
            return jobid;
        }

        public String getSal() {
            return sal;
        }
    }
}
