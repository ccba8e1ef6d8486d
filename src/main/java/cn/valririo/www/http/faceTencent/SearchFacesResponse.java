package cn.valririo.www.http.faceTencent;

import java.util.List;

/** Gson model of the face search reply's "Response" member (Tencent SearchFaces). */
public class SearchFacesResponse {
    public List<Result> Results;
    public String RequestId;

    public static class Result {
        public List<Candidate> Candidates;
    }

    public static class Candidate {
        public String PersonId;
        public String Score;
    }
}
